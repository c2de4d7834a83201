/*
 * Wraps a Volley error from the sign-reward call by passing it unchanged to ResponseErrorEvent.
 */
package com.galratro.android.api.getSignReward;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetSignRewardErrorEvent extends ResponseErrorEvent {
    public GetSignRewardErrorEvent(VolleyError error) {
        super(error);
    }
}
