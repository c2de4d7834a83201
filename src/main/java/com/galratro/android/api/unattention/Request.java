/*
 * Request fixed to /app/unattention, carrying a single int id.
 */
package com.galratro.android.api.unattention;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/app/unattention");
    }

    public int id;
}
