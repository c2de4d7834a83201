/*
 * Success event for the findPwdSms call; its payload is a plain BaseResponse, passed unchanged to
 * ResponseSuccessEvent.
 */
package com.galratro.android.api.findPwdSms;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class FindPwdSmsSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public FindPwdSmsSuccessEvent(BaseResponse response) {
        super(response);
    }
}
