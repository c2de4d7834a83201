/*
 * Request for "/gxs/GetGxsArticleList" with PageSize defaulting to 20 and LastId defaulting to 0.
 */
package com.galratro.android.api.getGxsArticleList;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/gxs/GetGxsArticleList");
    }

    public int PageSize = 20;
    public int LastId;
}
