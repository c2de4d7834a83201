/*
 * Success event for the payment notice, typed on plain BaseResponse, so listeners get no payment
 * details back through it.
 */
package com.galratro.android.api.notifyPaySuccess;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class NotifyPaySuccessSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public NotifyPaySuccessSuccessEvent(BaseResponse response) {
        super(response);
    }
}
