/*
 * Names the drumsticks call by path only and declares no fields of its own.
 */
package com.galratro.android.api.getMyDrumsticks;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public Request() {
        super("/game/getMyDrumsticks");
    }
}
