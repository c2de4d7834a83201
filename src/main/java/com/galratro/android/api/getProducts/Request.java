/*
 * Describes the product listing call with Keyword, LastId and PageSize, where PageSize has no
 * default and starts at 0.
 */
package com.galratro.android.api.getProducts;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public String Keyword;
    public int LastId;
    public int PageSize;

    public Request() {
        super("/shop/GetProducts");
    }
}
