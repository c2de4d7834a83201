/*
 * Success event for the bind-phone call, carrying only the BaseResponse status code and message.
 */
package com.galratro.android.api.bindtel;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class BindTelSuccessEvent extends ResponseSuccessEvent<BaseResponse> {

    public BindTelSuccessEvent(BaseResponse response) {
        super(response);
    }
}
