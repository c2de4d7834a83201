/*
 * Carries the like-question result, which is typed as the Response class from the login package
 * rather than one from likeQuestion.
 */
package com.galratro.android.api.likeQuestion;

import com.galratro.android.api.common.ResponseSuccessEvent;
import com.galratro.android.api.login.Response;

/**
 * 喜欢答疑
 */
public class LikeQuestionSuccessEvent extends ResponseSuccessEvent<Response> {
    public LikeQuestionSuccessEvent(Response response) {
        super(response);
    }
}
