/*
 * Wraps the VolleyError from a failed getComments call in an event, handing it unchanged to
 * ResponseErrorEvent.
 */
package com.galratro.android.api.getComments;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetCommentsErrorEvent extends ResponseErrorEvent {
    public GetCommentsErrorEvent(VolleyError error) {
        super(error);
    }
}
