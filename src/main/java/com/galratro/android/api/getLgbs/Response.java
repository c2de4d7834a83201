/*
 * Response payload adding Lgbs, a list of LstLgb entries, to the BaseResponse fields.
 */
package com.galratro.android.api.getLgbs;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstLgb;

import java.util.List;

public class Response extends BaseResponse {
    public List<LstLgb> Lgbs;
}
