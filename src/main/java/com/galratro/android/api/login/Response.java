/*
 * Login reply: BaseResponse plus the LoginUserInfo object for the user who logged in.
 */
package com.galratro.android.api.login;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LoginUserInfo;

public class Response extends BaseResponse {
    //登录用户信息
    public LoginUserInfo UserInfo;
}
