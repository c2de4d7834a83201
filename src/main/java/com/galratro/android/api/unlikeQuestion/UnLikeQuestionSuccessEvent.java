/*
 * Success event for the unlike question call; its payload type is the Response class from the
 * login package.
 */
package com.galratro.android.api.unlikeQuestion;

import com.galratro.android.api.common.ResponseSuccessEvent;
import com.galratro.android.api.login.Response;

public class UnLikeQuestionSuccessEvent extends ResponseSuccessEvent<Response> {
    public UnLikeQuestionSuccessEvent(Response data) {
        super(data);
    }
}
