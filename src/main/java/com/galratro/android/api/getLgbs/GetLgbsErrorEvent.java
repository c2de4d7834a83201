/*
 * Wraps a VolleyError in a ResponseErrorEvent subtype for the getLgbs package.
 */
package com.galratro.android.api.getLgbs;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetLgbsErrorEvent extends ResponseErrorEvent {
    public GetLgbsErrorEvent(VolleyError error) {
        super(error);
    }
}
