/*
 * Types ResponseSuccessEvent with the plain BaseResponse and passes the given data to it
 * unchanged.
 */
package com.galratro.android.api.pubthread;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class PubThreadSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public PubThreadSuccessEvent(BaseResponse data) {
        super(data);
    }
}
