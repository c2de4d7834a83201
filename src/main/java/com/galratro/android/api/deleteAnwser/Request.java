/*
 * Request for the /qa/DeleteAnwser path: the constructor gives BaseRequest that path, and
 * questionid is the only body field.
 */
package com.galratro.android.api.deleteAnwser;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super(API_URL);
    }
    /**
     * Being a static final String literal, this is a compile-time constant, so the constructor
     * above can use it before this declaration line.
     */
    private static final String API_URL = "/qa/DeleteAnwser";

    // body param
    public int questionid;
}
