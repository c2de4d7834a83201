/*
 * Carries a parsed getGames Response as the payload of a ResponseSuccessEvent.
 */
package com.galratro.android.api.getGames;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetGamesSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetGamesSuccessEvent(Response data) {
        super(data);
    }
}
