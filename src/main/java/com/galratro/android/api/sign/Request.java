/*
 * Request for the sign call, fixed to /profile/Sign, with two string fields.
 */
package com.galratro.android.api.sign;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/profile/Sign");
    }
    public String content;
    public String moon;
}
