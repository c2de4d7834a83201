/*
 * Carries a successful QA targets call as an event that holds this package's parsed Response.
 */
package com.galratro.android.api.getQaTargets;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetQaTargetsSuccessEvent extends ResponseSuccessEvent<Response> {

    public GetQaTargetsSuccessEvent(Response result) {
        super(result);
    }
}
