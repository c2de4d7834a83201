/*
 * Logout request with no fields; only the path string reaches BaseRequest.
 */
package com.galratro.android.api.logout;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/passport/logout");
    }
}
