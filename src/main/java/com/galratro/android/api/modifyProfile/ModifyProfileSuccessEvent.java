/*
 * Success event for the profile edit, typed on plain BaseResponse, so no profile data comes back
 * through it.
 */
package com.galratro.android.api.modifyProfile;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class ModifyProfileSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public ModifyProfileSuccessEvent(BaseResponse response) {
        super(response);
    }
}
