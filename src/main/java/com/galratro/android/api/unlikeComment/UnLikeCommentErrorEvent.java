/*
 * Error event for the unlike comment call, forwarding the VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.unlikeComment;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class UnLikeCommentErrorEvent extends ResponseErrorEvent {
    public UnLikeCommentErrorEvent(VolleyError error) {
        super(error);
    }
}
