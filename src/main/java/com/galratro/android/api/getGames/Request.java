/*
 * Request bound to the "/game/getGames" path through BaseRequest, adding no fields.
 */
package com.galratro.android.api.getGames;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/game/getGames");
    }
}
