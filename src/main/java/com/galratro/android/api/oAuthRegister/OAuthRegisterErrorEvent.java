/*
 * Hands a VolleyError unchanged to the ResponseErrorEvent constructor, adding no state of its own.
 */
package com.galratro.android.api.oAuthRegister;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class OAuthRegisterErrorEvent extends ResponseErrorEvent {
    public OAuthRegisterErrorEvent(VolleyError e) {
        super(e);
    }
}
