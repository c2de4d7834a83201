/*
 * Wraps the VolleyError from a failed getExchangeHistory call in an event, handing it unchanged to
 * ResponseErrorEvent.
 */
package com.galratro.android.api.getExchangeHistory;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetExchangeHistoryErrorEvent extends ResponseErrorEvent {
    public GetExchangeHistoryErrorEvent(VolleyError error) {
        super(error);

    }
}
