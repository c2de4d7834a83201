/*
 * Failure event for logout, which hands its VolleyError straight to ResponseErrorEvent and adds
 * nothing.
 */
package com.galratro.android.api.logout;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class LogoutErrorEvent extends ResponseErrorEvent {
    public LogoutErrorEvent(VolleyError error) {
        super(error);
    }
}
