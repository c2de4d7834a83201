/*
 * Failure event for the OAuth bind call, which holds its VolleyError via ResponseErrorEvent.
 */
package com.galratro.android.api.oAuthBind;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class OAuthBindErrorEvent extends ResponseErrorEvent {
    public OAuthBindErrorEvent(VolleyError error) {
        super(error);
    }
}
