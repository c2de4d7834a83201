/*
 * Wraps the VolleyError from a failed findPwdSms call in an event, handing it unchanged to
 * ResponseErrorEvent.
 */
package com.galratro.android.api.findPwdSms;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class FindPwdSmsErrorEvent extends ResponseErrorEvent {
    public FindPwdSmsErrorEvent(VolleyError error) {
        super(error);
    }
}
