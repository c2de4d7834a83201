/*
 * Success event typed to this package's getDrumstickPlayers Response, which it passes unchanged to
 * ResponseSuccessEvent.
 */
package com.galratro.android.api.getDrumstickPlayers;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetDrumstickPlayersSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetDrumstickPlayersSuccessEvent(Response response) {
        super(response);
    }
}
