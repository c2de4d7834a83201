/*
 * Like-comment call on "/app/likecomment" with a single int id parameter.
 */
package com.galratro.android.api.likeComment;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/app/likecomment");
    }

    public int id;
}
