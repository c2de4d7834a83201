/*
 * Paged request for /app/getComments, keyed by ThreadId, with LastId and a PageSize that stays 10
 * unless the caller sets it.
 */
package com.galratro.android.api.getComments;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super(API_URL);

    }
    private static final String API_URL = "/app/getComments";

    // body param
    public int ThreadId;
    public int LastId;
    public int PageSize=10;


}
