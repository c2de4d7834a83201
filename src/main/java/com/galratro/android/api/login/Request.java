/*
 * Login request: two public string fields, with the path "/passport/login" passed to BaseRequest
 * by the constructor.
 */
package com.galratro.android.api.login;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    //用户名
    public String UserName;
    //密码
    public String Password;

    public Request() {
        super("/passport/login");
    }
}
