/*
 * OAuth login request with Platform, AppId, OpenId and AccessToken strings, all null until set,
 * passed to BaseRequest with the path "/passport/OAuthLogin".
 */
package com.galratro.android.api.oAuthLogin;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    //OAuth平台
    public String Platform;
    //AppId
    public String AppId;
    //OAuth登录后，可以获得用户的OpenId
    public String OpenId;
    //AccessToken
    public String AccessToken;

    public Request() {
        super("/passport/OAuthLogin");
    }
}
