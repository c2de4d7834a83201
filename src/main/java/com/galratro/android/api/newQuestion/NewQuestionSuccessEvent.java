/*
 * Success event for a new question, typed on plain BaseResponse, so it carries no
 * question-specific reply data.
 */
package com.galratro.android.api.newQuestion;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class NewQuestionSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public NewQuestionSuccessEvent(BaseResponse response) {
        super(response);
    }
}
