/*
 * Wraps the VolleyError from a failed shop exchange call in an event, handing it unchanged to
 * ResponseErrorEvent.
 */
package com.galratro.android.api.exchange;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class ExchangeErrorEvent extends ResponseErrorEvent {
    public ExchangeErrorEvent(VolleyError error) {
        super(error);
    }
}
