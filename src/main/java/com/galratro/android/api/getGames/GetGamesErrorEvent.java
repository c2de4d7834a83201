/*
 * Wraps a VolleyError in a ResponseErrorEvent subtype for the getGames package.
 */
package com.galratro.android.api.getGames;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetGamesErrorEvent extends ResponseErrorEvent {

    public GetGamesErrorEvent(VolleyError error) {
        super(error);
    }
}
