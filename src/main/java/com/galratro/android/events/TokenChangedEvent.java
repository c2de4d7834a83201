package com.galratro.android.events;

/**
 * Declares no fields or methods; an instance carries only its type.
 */
public class TokenChangedEvent {
}
