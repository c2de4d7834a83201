/*
 * Wraps one integer id, passed to the constructor, in a public field.
 */
package com.galratro.android.events;

public class AudioPlayErrorEvent {
    public int Id;
    public AudioPlayErrorEvent(int id){
        Id = id;
    }
}
