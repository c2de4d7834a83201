/*
 * Success event for logout, typed on plain BaseResponse rather than a logout-specific reply class,
 * so it exposes no extra reply fields.
 */
package com.galratro.android.api.logout;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class LogoutSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public LogoutSuccessEvent(BaseResponse response) {
        super(response);
    }
}
