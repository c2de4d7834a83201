/*
 * Types ResponseSuccessEvent with the plain BaseResponse and passes the given data to it
 * unchanged.
 */
package com.galratro.android.api.pubGxsComment;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class PubCommentSuccessEvent extends ResponseSuccessEvent<BaseResponse> {
    public PubCommentSuccessEvent(BaseResponse data) {
        super(data);
    }
}
