/*
 * Holds the shared Otto Bus in a static field, which HybtApplication.onCreate sets.
 */
package com.galratro.android;

import com.squareup.otto.Bus;

/**
 * The one Otto bus every screen posts to and subscribes on (main thread only).
 */
public class EventBus {
    public static Bus bus;
}
