/*
 * Error event for the sign call; it forwards the VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.sign;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class SignErrorEvent extends ResponseErrorEvent {
    public SignErrorEvent(VolleyError error) {
        super(error);
    }
}
