/*
 * Describes the messages call with paging that defaults to page 1 of 20, and a boxed Type that
 * starts as null.
 */
package com.galratro.android.api.getMyMsgs;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public int PageSize = 20;
    public int PageIndex = 1;
    public Integer Type = null;

    public Request() {
        super("/profile/getMyMsgs");
    }
}
