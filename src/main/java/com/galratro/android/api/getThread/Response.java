/*
 * Single-thread result that carries one LstAppThreadInfo object in ThreadInfo.
 */
package com.galratro.android.api.getThread;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstAppThreadInfo;

public class Response extends BaseResponse
{
    public LstAppThreadInfo ThreadInfo;
}
