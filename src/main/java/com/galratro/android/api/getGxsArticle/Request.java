/*
 * Request for "/gxs/GetGxsArticle" carrying one boxed Integer id, which stays null until set.
 */
package com.galratro.android.api.getGxsArticle;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/gxs/GetGxsArticle");
    }

    public Integer id;
}
