/*
 * Types ResponseSuccessEvent with the plain BaseResponse and passes the data to it unchanged.
 */
package com.galratro.android.api.resetPwd;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class ResetPwdSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public ResetPwdSuccessEvent(BaseResponse data) {
        super(data);
    }
}
