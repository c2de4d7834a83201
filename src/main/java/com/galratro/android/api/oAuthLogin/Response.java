/*
 * OAuth login reply: LoginUserInfo plus separate profile fields (Head, Gender, Name) and the same
 * four OAuth strings the request holds. Gender is a boxed Integer and can be null.
 */
package com.galratro.android.api.oAuthLogin;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LoginUserInfo;

public class Response extends BaseResponse {
    //用户信息
    public LoginUserInfo UserInfo;
    //头像(Url)
    public String Head;
    //性别
    public Integer Gender;
    //名字
    public String Name;
    //AccessToken
    public String AccessToken;
    //OAuth登录后，可以获得用户的OpenId
    public String OpenId;
    //OAuth平台
    public String Platform;
    //AppId
    public String AppId;
}
