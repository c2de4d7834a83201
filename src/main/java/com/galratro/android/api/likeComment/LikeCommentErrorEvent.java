/*
 * Wraps a Volley error from the like-comment call by passing it unchanged to ResponseErrorEvent.
 */
package com.galratro.android.api.likeComment;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class LikeCommentErrorEvent extends ResponseErrorEvent {
    public LikeCommentErrorEvent(VolleyError error) {
        super(error);
    }
}
