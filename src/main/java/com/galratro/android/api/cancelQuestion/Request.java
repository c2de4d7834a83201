/*
 * Request to /qa/cancelQuestion carrying the integer id to cancel.
 */
package com.galratro.android.api.cancelQuestion;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public int id;
    public Request() {
        super("/qa/cancelQuestion");
    }
}
