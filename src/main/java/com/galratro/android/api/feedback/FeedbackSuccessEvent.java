/*
 * Success event for the feedback call; its payload is a plain BaseResponse, passed unchanged to
 * ResponseSuccessEvent.
 */
package com.galratro.android.api.feedback;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class FeedbackSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public FeedbackSuccessEvent(BaseResponse response) {
        super(response);
    }
}
