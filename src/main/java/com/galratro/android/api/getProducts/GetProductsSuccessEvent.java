/*
 * Carries a successful product listing call as an event that holds this package's parsed Response.
 */
package com.galratro.android.api.getProducts;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetProductsSuccessEvent extends ResponseSuccessEvent<Response> {

    public GetProductsSuccessEvent(Response result) {
        super(result);
    }
}
