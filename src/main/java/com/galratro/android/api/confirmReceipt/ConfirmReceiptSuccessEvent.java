/*
 * Success event for the confirm-receipt call, carrying only the BaseResponse status code and
 * message.
 */
package com.galratro.android.api.confirmReceipt;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class ConfirmReceiptSuccessEvent extends ResponseSuccessEvent<BaseResponse> {

    public ConfirmReceiptSuccessEvent(BaseResponse response) {
        super(response);
    }
}
