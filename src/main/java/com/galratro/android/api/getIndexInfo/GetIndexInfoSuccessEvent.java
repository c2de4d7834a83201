/*
 * Carries a parsed getIndexInfo Response as the payload of a ResponseSuccessEvent.
 */
package com.galratro.android.api.getIndexInfo;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetIndexInfoSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetIndexInfoSuccessEvent(Response data) {
        super(data);
    }
}
