/*
 * Wraps a Volley error from the like-question call by passing it unchanged to ResponseErrorEvent.
 */
package com.galratro.android.api.likeQuestion;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

/**
 * 喜欢答疑
 */
public class LikeQuestionErrorEvent extends ResponseErrorEvent {
    public LikeQuestionErrorEvent(VolleyError error) {
        super(error);
    }
}
