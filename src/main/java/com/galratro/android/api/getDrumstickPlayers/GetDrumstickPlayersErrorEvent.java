/*
 * Wraps the VolleyError from a failed getDrumstickPlayers call in an event, handing it unchanged
 * to ResponseErrorEvent.
 */
package com.galratro.android.api.getDrumstickPlayers;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetDrumstickPlayersErrorEvent extends ResponseErrorEvent {
    public GetDrumstickPlayersErrorEvent(VolleyError error) {
        super(error);
    }
}
