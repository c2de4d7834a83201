/*
 * Request to /app/attention carrying one integer id.
 */
package com.galratro.android.api.attention;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public int id;

    public Request() {
        super("/app/attention");
    }
}
