/*
 * Paged request for /shop/getExchangeHistory with LastId and a PageSize of 20, twice the
 * getComments default, unless the caller sets it.
 */
package com.galratro.android.api.getExchangeHistory;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super(API_URL);

    }
    private static final String API_URL = "/shop/getExchangeHistory";

    // body param
    public int LastId;
    public int PageSize=20;
}
