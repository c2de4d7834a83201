/*
 * Carries a parsed getLastVersion Response as the payload of a ResponseSuccessEvent.
 */
package com.galratro.android.api.getLastVersion;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetLastVersionSuccessEvent extends ResponseSuccessEvent<Response> {

    public GetLastVersionSuccessEvent(Response data) {
        super(data);
    }
}
