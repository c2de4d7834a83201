/*
 * Wraps the VolleyError from a failed DeleteAnwser call in an event, handing it unchanged to
 * ResponseErrorEvent.
 */
package com.galratro.android.api.deleteAnwser;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class DeleteAnwserErrorEvent extends ResponseErrorEvent {
    public DeleteAnwserErrorEvent(VolleyError error) {
        super(error);
    }
}
