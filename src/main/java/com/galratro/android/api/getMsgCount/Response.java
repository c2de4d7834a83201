/*
 * Response payload adding four int fields, Reply, Like, At and All, to BaseResponse.
 */
package com.galratro.android.api.getMsgCount;

import com.galratro.android.api.common.BaseResponse;

public class Response extends BaseResponse {
    public int Reply;
    public int Like;
    public int At;
    public int All;
}
