/*
 * Types ResponseSuccessEvent with the plain BaseResponse and passes the given data to it
 * unchanged.
 */
package com.galratro.android.api.registerSms;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class RegisterSmsSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public RegisterSmsSuccessEvent(BaseResponse data) {
        super(data);
    }
}
