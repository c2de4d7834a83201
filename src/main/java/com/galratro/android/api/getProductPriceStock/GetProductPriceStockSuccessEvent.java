/*
 * Carries a successful price and stock call as an event that holds this package's parsed Response.
 */
package com.galratro.android.api.getProductPriceStock;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetProductPriceStockSuccessEvent extends ResponseSuccessEvent<Response> {

    public GetProductPriceStockSuccessEvent(Response result) {
        super(result);
    }
}
