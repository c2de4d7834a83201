/*
 * Describes a price and stock query for one ProductId, with Num starting at 1 and SelectProperties
 * starting as an empty array rather than null.
 */
package com.galratro.android.api.getProductPriceStock;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public int ProductId;
    public int Num = 1;
    public Integer[] SelectProperties = new Integer[0];

    public Request() {
        super("/shop/GetProductPriceStock");
    }
}
