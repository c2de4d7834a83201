/*
 * Holds one integer id, given to the constructor, in a public field.
 */
package com.galratro.android.events;

public class AudioNotifyStopEvent {
    public int ExceptId;
    public AudioNotifyStopEvent(int id){
        ExceptId = id;
    }
}
