/*
 * Success event for the avatar change, typed on plain BaseResponse, so listeners get no
 * avatar-specific reply fields.
 */
package com.galratro.android.api.modifyAvatar;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class ModifyAvatarSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public ModifyAvatarSuccessEvent(BaseResponse response) {
        super(response);
    }
}
