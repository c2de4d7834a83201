/*
 * Carries a successful gold value call as an event that holds this package's parsed Response.
 */
package com.galratro.android.api.getMyGoldValue;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetMyGoldValueSuccessEvent extends ResponseSuccessEvent<Response> {

    public GetMyGoldValueSuccessEvent(Response result) {
        super(result);
    }
}
