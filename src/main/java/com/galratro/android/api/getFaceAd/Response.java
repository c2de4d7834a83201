/*
 * Response payload adding one AdInfo field, Ad, to the BaseResponse fields.
 */
package com.galratro.android.api.getFaceAd;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.AdInfo;

public class Response extends BaseResponse {
    public AdInfo Ad;
}
