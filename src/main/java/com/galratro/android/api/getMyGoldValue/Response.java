/*
 * Holds the gold value reply, where GoldValue is a boxed Integer and so can be null.
 */
package com.galratro.android.api.getMyGoldValue;

import com.galratro.android.api.common.BaseResponse;

public class Response extends BaseResponse {
    public Integer GoldValue;
}
