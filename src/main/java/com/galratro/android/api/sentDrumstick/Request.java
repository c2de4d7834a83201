/*
 * Request payload whose path is fixed to /game/sentDrumstick through the BaseRequest constructor.
 */
package com.galratro.android.api.sentDrumstick;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/game/sentDrumstick");
    }
    public int PlayerId;
    public int Num;
}
