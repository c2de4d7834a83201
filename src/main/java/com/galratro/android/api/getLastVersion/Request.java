/*
 * Request bound to the "/app/getLastVersion" path through BaseRequest, adding no fields.
 */
package com.galratro.android.api.getLastVersion;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/app/getLastVersion");
    }
}
