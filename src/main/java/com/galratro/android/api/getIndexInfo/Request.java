package com.galratro.android.api.getIndexInfo;

import com.galratro.android.api.common.BaseRequest;

/**
 * Request bound to the "/app/getIndexInfo" path through BaseRequest, adding no fields.
 */
public class Request extends BaseRequest {
    public Request() {
        super("/app/getIndexInfo");
    }
}
