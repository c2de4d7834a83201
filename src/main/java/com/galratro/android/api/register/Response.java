/*
 * Extends BaseResponse with one LoginUserInfo field, UserInfo.
 */
package com.galratro.android.api.register;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LoginUserInfo;

public class Response extends BaseResponse{
    public LoginUserInfo UserInfo;
}
