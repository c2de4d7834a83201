/*
 * Success event for the bind-phone SMS call, carrying only the BaseResponse status code and
 * message.
 */
package com.galratro.android.api.bindTelSms;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class BindTelSmsSuccessEvent extends ResponseSuccessEvent<BaseResponse> {

    public BindTelSmsSuccessEvent(BaseResponse response) {
        super(response);
    }
}
