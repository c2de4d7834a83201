/*
 * Carries the parsed sign-reward Response, handing it unchanged to the ResponseSuccessEvent base
 * class.
 */
package com.galratro.android.api.getSignReward;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetSignRewardSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetSignRewardSuccessEvent(Response response) {
        super(response);
    }
}
