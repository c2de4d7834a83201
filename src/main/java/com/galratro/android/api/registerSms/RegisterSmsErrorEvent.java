/*
 * Hands a VolleyError unchanged to the ResponseErrorEvent constructor, adding no state of its own.
 */
package com.galratro.android.api.registerSms;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class RegisterSmsErrorEvent extends ResponseErrorEvent {
    public RegisterSmsErrorEvent(VolleyError e) {
        super(e);
    }
}
