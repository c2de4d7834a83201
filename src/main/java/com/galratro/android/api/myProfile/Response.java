/*
 * Profile fetch reply: BaseResponse plus the current user's LoginUserInfo.
 */
package com.galratro.android.api.myProfile;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LoginUserInfo;

public class Response extends BaseResponse {
    //返回登录用户信息
    public LoginUserInfo UserInfo;
}
