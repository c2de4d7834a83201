/*
 * Extends BaseResponse with Users, a list of AtUserInfo that stays null until set.
 */
package com.galratro.android.api.searchAtUsers;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.AtUserInfo;

import java.util.List;

public class Response extends BaseResponse {
    public List<AtUserInfo> Users;
}
