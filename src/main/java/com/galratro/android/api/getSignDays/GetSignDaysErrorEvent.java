/*
 * Wraps a Volley error from the sign-days call by passing it unchanged to ResponseErrorEvent.
 */
package com.galratro.android.api.getSignDays;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetSignDaysErrorEvent extends ResponseErrorEvent {
    public GetSignDaysErrorEvent(VolleyError error) {
        super(error);
    }
}
