/*
 * Carries a failed product listing call as an event, passing the VolleyError unchanged to its base
 * class.
 */
package com.galratro.android.api.getProducts;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetProductsErrorEvent extends ResponseErrorEvent {

    public GetProductsErrorEvent(VolleyError volleyError) {
        super(volleyError);
    }
}
