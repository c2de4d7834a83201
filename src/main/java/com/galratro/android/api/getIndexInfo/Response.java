package com.galratro.android.api.getIndexInfo;

import com.galratro.android.api.common.BaseResponse;

/**
 * Response payload adding a boolean TodayIsSign and a String LastActivityDate to BaseResponse.
 */
public class Response extends BaseResponse {
    public boolean TodayIsSign;
    public String LastActivityDate;
}
