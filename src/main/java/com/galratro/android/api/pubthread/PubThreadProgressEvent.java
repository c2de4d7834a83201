/*
 * Holds one mutable int Progress, starting at 0, with no range enforced.
 */
package com.galratro.android.api.pubthread;

public class PubThreadProgressEvent {
    public int Progress;
}
