/*
 * Wraps one float rotation value, passed to the constructor, in a public field.
 */
package com.galratro.android.events;

public class RotationEvent {
    public float Rotation;

    public RotationEvent(float rotation) {
        Rotation = rotation;
    }
}
