/*
 * Carries a successful messages call as an event that holds this package's parsed Response.
 */
package com.galratro.android.api.getMyMsgs;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetMyMsgsSuccessEvent extends ResponseSuccessEvent<Response> {

    public GetMyMsgsSuccessEvent(Response result) {
        super(result);
    }
}
