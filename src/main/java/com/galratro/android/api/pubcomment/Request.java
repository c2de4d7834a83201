/*
 * Passes /app/pubcomment to BaseRequest; ThreadId defaults to 0, while ReCommentId may be left
 * null.
 */
package com.galratro.android.api.pubcomment;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public String Content;
    public Integer ReCommentId;
    public int ThreadId;

    public Request() {
        super("/app/pubcomment");
    }

}
