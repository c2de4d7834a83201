/*
 * Carries a failed price and stock call as an event, passing the VolleyError unchanged to its base
 * class.
 */
package com.galratro.android.api.getProductPriceStock;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetProductPriceStockErrorEvent extends ResponseErrorEvent {

    public GetProductPriceStockErrorEvent(VolleyError volleyError) {
        super(volleyError);
    }
}
