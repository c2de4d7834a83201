/*
 * Holds one integer user id in a public field, with no behaviour.
 */
package com.galratro.android.events;

public class RemoveAttentionEvent {
    public int UserId;
}
