/*
 * Success event for the password change, typed on plain BaseResponse, so it carries no fields
 * beyond the base reply.
 */
package com.galratro.android.api.modifyPwd;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class ModifyPwdSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public ModifyPwdSuccessEvent(BaseResponse response) {
        super(response);
    }
}
