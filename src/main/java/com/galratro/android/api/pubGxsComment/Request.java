/*
 * Passes /gxs/pubcomment to BaseRequest; ArticleId defaults to 0, while ReCommentId may be left
 * null.
 */
package com.galratro.android.api.pubGxsComment;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public int ArticleId;
    public String Content;
    public Integer ReCommentId;

    public Request() {
        super("/gxs/pubcomment");
    }

}
