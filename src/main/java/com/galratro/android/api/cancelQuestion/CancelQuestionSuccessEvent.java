/*
 * Success event for the cancel-question call, carrying only the BaseResponse status code and
 * message.
 */
package com.galratro.android.api.cancelQuestion;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class CancelQuestionSuccessEvent extends ResponseSuccessEvent<BaseResponse> {

    public CancelQuestionSuccessEvent(BaseResponse response) {
        super(response);
    }
}
