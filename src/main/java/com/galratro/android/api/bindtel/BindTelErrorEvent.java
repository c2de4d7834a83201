/*
 * Failure event for the /profile/bindtel call; it passes the VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.bindtel;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class BindTelErrorEvent extends ResponseErrorEvent {

    public BindTelErrorEvent(VolleyError error) {
        super(error);
    }
}
