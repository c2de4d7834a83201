/*
 * Error event for the sentDrumstick call, passing the VolleyError straight to ResponseErrorEvent.
 */
package com.galratro.android.api.sentDrumstick;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class SentDrumstickErrorEvent extends ResponseErrorEvent {
    public SentDrumstickErrorEvent(VolleyError error) {
        super(error);
    }
}
