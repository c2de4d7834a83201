/*
 * Carries a parsed getMsgCount Response as the payload of a ResponseSuccessEvent.
 */
package com.galratro.android.api.getMsgCount;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetMsgCountSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetMsgCountSuccessEvent(Response data) {
        super(data);
    }
}
