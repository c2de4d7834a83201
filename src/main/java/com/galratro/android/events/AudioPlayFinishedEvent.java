/*
 * Holds one integer id, supplied at construction, in a public field.
 */
package com.galratro.android.events;

public class AudioPlayFinishedEvent {
    public int Id;
    public AudioPlayFinishedEvent(int id){
        Id = id;
    }
}
