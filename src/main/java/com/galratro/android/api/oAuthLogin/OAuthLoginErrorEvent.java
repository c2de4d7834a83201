/*
 * Failure event for the OAuth login call, which passes its VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.oAuthLogin;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class OAuthLoginErrorEvent extends ResponseErrorEvent {
    public OAuthLoginErrorEvent(VolleyError error) {
        super(error);
    }
}
