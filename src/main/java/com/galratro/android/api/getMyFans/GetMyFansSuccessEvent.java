/*
 * Carries a successful fans call as an event that holds this package's parsed Response.
 */
package com.galratro.android.api.getMyFans;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetMyFansSuccessEvent extends ResponseSuccessEvent<Response> {

    public GetMyFansSuccessEvent(Response result) {
        super(result);
    }
}
