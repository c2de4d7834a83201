/*
 * Wraps the VolleyError from a failed feedback call in an event, handing it unchanged to
 * ResponseErrorEvent.
 */
package com.galratro.android.api.feedback;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class FeedbackErrorEvent extends ResponseErrorEvent {
    public FeedbackErrorEvent(VolleyError error) {
        super(error);
    }

}
