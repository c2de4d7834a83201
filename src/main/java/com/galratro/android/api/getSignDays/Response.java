/*
 * Sign-days result that holds the days as a list of strings.
 */
package com.galratro.android.api.getSignDays;

import com.galratro.android.api.common.BaseResponse;

import java.util.List;

public class Response extends BaseResponse {
    public List<String> Days;
}
