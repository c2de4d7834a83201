/*
 * Extends BaseResponse with one field, UserInfo, which holds a LoginUserInfo.
 */
package com.galratro.android.api.oAuthRegister;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LoginUserInfo;

public class Response extends BaseResponse {

    public LoginUserInfo UserInfo;

}
