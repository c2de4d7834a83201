/*
 * Success event for the token sync call; the payload is a bare BaseResponse, so it holds only what
 * BaseResponse defines.
 */
package com.galratro.android.api.syncToken;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class SyncTokenSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public SyncTokenSuccessEvent(BaseResponse data) {
        super(data);
    }
}
