/*
 * Bind reply: BaseResponse extended with the LoginUserInfo for the bound account.
 */
package com.galratro.android.api.oAuthBind;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LoginUserInfo;

public class Response extends BaseResponse {
    //用户信息
    public LoginUserInfo UserInfo;
}
