/*
 * Success event for the DeleteAnwser call; its payload is a plain BaseResponse, passed unchanged
 * to ResponseSuccessEvent.
 */
package com.galratro.android.api.deleteAnwser;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class DeleteAnwserSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public DeleteAnwserSuccessEvent(BaseResponse response) {
        super(response);
    }
}
