/*
 * Error event for the unlike question call, forwarding the VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.unlikeQuestion;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class UnLikeQuestionErrorEvent extends ResponseErrorEvent {
    public UnLikeQuestionErrorEvent(VolleyError error) {
        super(error);
    }
}
