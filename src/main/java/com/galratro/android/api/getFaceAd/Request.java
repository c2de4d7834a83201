/*
 * Request bound to the "/app/getFaceAd" path through BaseRequest, adding no fields.
 */
package com.galratro.android.api.getFaceAd;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/app/getFaceAd");
    }
}
