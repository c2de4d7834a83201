/*
 * Like-thread call on "/app/likethread" with a single int id parameter.
 */
package com.galratro.android.api.likeThread;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/app/likethread");
    }

    public int id;
}
