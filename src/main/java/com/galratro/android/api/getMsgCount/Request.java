/*
 * Request bound to the "/profile/GetMsgCount" path through BaseRequest, adding no fields.
 */
package com.galratro.android.api.getMsgCount;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public Request() {
        super("/profile/GetMsgCount");
    }
}
