/*
 * Describes the fans call by its path, with paging fields that default to page 1 of 20.
 */
package com.galratro.android.api.getMyFans;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public int PageSize = 20;
    public int PageIndex = 1;

    public Request() {
        super("/profile/getMyFans");
    }
}
