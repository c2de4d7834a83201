/*
 * Request bound to the "/gxs/getLgbs" path through BaseRequest, adding no fields.
 */
package com.galratro.android.api.getLgbs;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/gxs/getLgbs");
    }
}
