/*
 * Request with no fields of its own, fixed to /passport/SyncToken.
 */
package com.galratro.android.api.syncToken;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/passport/SyncToken");
    }
}
