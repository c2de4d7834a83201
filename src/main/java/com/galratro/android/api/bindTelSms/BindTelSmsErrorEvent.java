/*
 * Failure event for the /profile/bindtelsms call; it passes the VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.bindTelSms;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class BindTelSmsErrorEvent extends ResponseErrorEvent {

    public BindTelSmsErrorEvent(VolleyError error) {
        super(error);
    }
}
