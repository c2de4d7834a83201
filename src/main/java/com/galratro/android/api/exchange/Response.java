/*
 * Exchange reply adding a PayInfo object and an Amount, boxed as Float so it can be null.
 */
package com.galratro.android.api.exchange;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.PayInfo;

public class Response extends BaseResponse {
    public PayInfo PayInfo;
    public Float Amount;
}
