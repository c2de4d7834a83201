/*
 * Failure event for the /qa/cancelQuestion call; it passes the VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.cancelQuestion;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class CancelQuestionErrorEvent extends ResponseErrorEvent {

    public CancelQuestionErrorEvent(VolleyError error) {
        super(error);
    }
}
