/*
 * Holds the price quote as an int Price and a boxed HasStock that can be null.
 */
package com.galratro.android.api.getProductPriceStock;

import com.galratro.android.api.common.BaseResponse;

public class Response extends BaseResponse {
    public int Price;
    public Boolean HasStock;
}
