/*
 * User-thread-list result that holds the list of thread entries together with an int UserId value.
 */
package com.galratro.android.api.getUserThreadList;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstAppThreadInfo;

import java.util.List;

public class Response extends BaseResponse
{
    public List<LstAppThreadInfo> ThreadInfos;
    public int UserId;
}
