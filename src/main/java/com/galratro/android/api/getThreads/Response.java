/*
 * Thread-list result that holds the list of thread entries together with an int Type value.
 */
package com.galratro.android.api.getThreads;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstAppThreadInfo;

import java.util.List;

public class Response extends BaseResponse
{
    public List<LstAppThreadInfo> ThreadInfos;
    public int Type;
}
