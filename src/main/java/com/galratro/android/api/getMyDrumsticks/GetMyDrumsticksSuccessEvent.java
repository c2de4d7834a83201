/*
 * Carries a successful drumsticks call as an event that holds this package's parsed Response.
 */
package com.galratro.android.api.getMyDrumsticks;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetMyDrumsticksSuccessEvent extends ResponseSuccessEvent<Response> {

    public GetMyDrumsticksSuccessEvent(Response result) {
        super(result);
    }
}
