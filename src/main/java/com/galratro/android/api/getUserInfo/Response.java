/*
 * User-info result that carries one FullUserInfo object in UserInfo.
 */
package com.galratro.android.api.getUserInfo;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.FullUserInfo;

public class Response extends BaseResponse
{
    public FullUserInfo UserInfo;
}
