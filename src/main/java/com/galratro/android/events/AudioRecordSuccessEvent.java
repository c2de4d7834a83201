/*
 * Holds one integer length in a public field that callers set directly.
 */
package com.galratro.android.events;

public class AudioRecordSuccessEvent {
    public int length;
}
