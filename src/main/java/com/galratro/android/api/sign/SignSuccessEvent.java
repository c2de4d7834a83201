/*
 * Success event for the sign call; its payload is a plain BaseResponse with no extra fields.
 */
package com.galratro.android.api.sign;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class SignSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public SignSuccessEvent(BaseResponse data) { super(data); }
}
