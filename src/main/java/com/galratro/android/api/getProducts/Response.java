/*
 * Holds the product listing reply as a list of LstProduct entries, with no paging or total fields.
 */
package com.galratro.android.api.getProducts;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstProduct;

import java.util.List;

public class Response extends BaseResponse {
    public List<LstProduct> Products;
}
