/*
 * Request for the /profile/feedback path: the constructor gives BaseRequest that path, and Content
 * is the only body field.
 */
package com.galratro.android.api.feedback;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super(API_URL);
    }
    private static final String API_URL = "/profile/feedback";

    // body param
    public String Content;
    
}
