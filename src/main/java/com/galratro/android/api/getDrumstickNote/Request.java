/*
 * Request for /game/getDrumstickNote; its only body field, num, is 10 unless the caller changes
 * it.
 */
package com.galratro.android.api.getDrumstickNote;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super(API_URL);

    }
    private static final String API_URL = "/game/getDrumstickNote";

    // body param
    public int num =10;
}
