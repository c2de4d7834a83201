/*
 * Request for /app/getContacts that declares no body fields, so it only hands the path to
 * BaseRequest.
 */
package com.galratro.android.api.getContacts;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super(API_URL);

    }

    private static final String API_URL = "/app/getContacts";
}
