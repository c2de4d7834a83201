/*
 * Request for "/gxs/GetGxsComments" with PageSize defaulting to 20 and ArticleId and LastId both
 * defaulting to 0.
 */
package com.galratro.android.api.getGxsComments;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/gxs/GetGxsComments");
    }

    public int PageSize = 20;
    public int ArticleId;
    public int LastId;
}
