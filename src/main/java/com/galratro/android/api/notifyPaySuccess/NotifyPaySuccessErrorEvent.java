/*
 * Failure event for the payment notice, which forwards its VolleyError unchanged to
 * ResponseErrorEvent.
 */
package com.galratro.android.api.notifyPaySuccess;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class NotifyPaySuccessErrorEvent extends ResponseErrorEvent {
    public NotifyPaySuccessErrorEvent(VolleyError error) {
        super(error);
    }
}
