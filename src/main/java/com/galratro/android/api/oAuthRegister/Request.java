/*
 * Passes the /passport/OAuthRegister path to BaseRequest; callers fill the public fields, which
 * all start null, including the boxed Gender.
 */
package com.galratro.android.api.oAuthRegister;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public String AppId;
    public Integer Gender;
    public String Head;
    public String OpenId;
    public String Password;
    public String Platform;
    public String Tel;
    public String UserName;
    public String ValidCode;

    public Request() {
        super("/passport/OAuthRegister");
    }
}
