package com.galratro.android.api.oAuthBind;

import com.galratro.android.api.common.BaseRequest;

/**
 * Bind request that combines account fields (UserName, Password, Tel) with the OAuth fields
 * Platform, AppId and OpenId, under "/passport/OAuthBind". Unlike the OAuth login request, it has
 * no AccessToken.
 */
public class Request extends BaseRequest {
    //用户名
    public String UserName;
    //密码
    public String Password;
    //手机号
    public String Tel;
    //OAuth平台
    public String Platform;
    //AppId
    public String AppId;
    //OAuth登录后，可以获得用户的OpenId
    public String OpenId;

    public Request() {
        super("/passport/OAuthBind");
    }
}
