/*
 * Failure event for the question-comments call; it passes the VolleyError to the shared
 * ResponseErrorEvent base.
 */
package com.galratro.android.api.GetQaComments;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetQaCommentsErrorEvent extends ResponseErrorEvent {

    public GetQaCommentsErrorEvent(VolleyError error) {
        super(error);
    }
}
