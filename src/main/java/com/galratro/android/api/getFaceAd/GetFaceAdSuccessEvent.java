/*
 * Carries a parsed getFaceAd Response as the payload of a ResponseSuccessEvent.
 */
package com.galratro.android.api.getFaceAd;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetFaceAdSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetFaceAdSuccessEvent(Response data) {
        super(data);
    }
}
