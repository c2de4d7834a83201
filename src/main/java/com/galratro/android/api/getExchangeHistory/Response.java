/*
 * Reply to getExchangeHistory; its Datas field holds a list of LstExchangeHistroy records.
 */
package com.galratro.android.api.getExchangeHistory;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstExchangeHistroy;

import java.util.List;

public class Response extends BaseResponse {
    public List<LstExchangeHistroy> Datas;
}
