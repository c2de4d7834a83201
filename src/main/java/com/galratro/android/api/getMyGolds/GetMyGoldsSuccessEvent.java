/*
 * Carries a successful golds call as an event that holds this package's parsed Response.
 */
package com.galratro.android.api.getMyGolds;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetMyGoldsSuccessEvent extends ResponseSuccessEvent<Response> {

    public GetMyGoldsSuccessEvent(Response result) {
        super(result);
    }
}
