/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.galratro.android.events;

public class AudioResetEvent {
}
