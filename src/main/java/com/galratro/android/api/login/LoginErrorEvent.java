/*
 * Wraps a Volley failure from the login call in ResponseErrorEvent and adds no fields.
 */
package com.galratro.android.api.login;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class LoginErrorEvent extends ResponseErrorEvent {
    public LoginErrorEvent(VolleyError error) {
        super(error);
    }
}
