/*
 * Wraps an Android Bundle given at construction; the field is package-private, so other code reads
 * it through getBundle.
 */
package com.galratro.android.events;

import android.os.Bundle;

public class ReceivePushEvent {
    Bundle bundle;

    public ReceivePushEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

}
