/*
 * Carries a parsed getLgbs Response as the payload of a ResponseSuccessEvent.
 */
package com.galratro.android.api.getLgbs;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetLgbsSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetLgbsSuccessEvent(Response data) {
        super(data);
    }
}
