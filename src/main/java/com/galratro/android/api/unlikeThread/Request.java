/*
 * Request fixed to /app/unlikethread, carrying a single int id.
 */
package com.galratro.android.api.unlikeThread;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() { super("/app/unlikethread"); }
    public int id;
}
