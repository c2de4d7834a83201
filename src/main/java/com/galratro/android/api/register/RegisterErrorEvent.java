/*
 * Hands a VolleyError unchanged to the ResponseErrorEvent constructor, adding no state of its own.
 */
package com.galratro.android.api.register;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class RegisterErrorEvent extends ResponseErrorEvent {
    public RegisterErrorEvent(VolleyError e) {
        super(e);
    }
}
