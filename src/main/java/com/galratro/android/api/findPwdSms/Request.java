/*
 * Request for the /passport/findPwdSms path: the constructor gives BaseRequest that path, and tel
 * is the only body field.
 */
package com.galratro.android.api.findPwdSms;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super(API_URL);
    }
    private static final String API_URL = "/passport/findPwdSms";

    // body param
    public String tel;
}
