/*
 * Request fixed to /app/unlikecomment, carrying a single int id.
 */
package com.galratro.android.api.unlikeComment;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/app/unlikecomment");
    }

    public int id;
}
