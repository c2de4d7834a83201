/*
 * Request to /shop/ConfirmReceipt carrying one integer id.
 */
package com.galratro.android.api.confirmReceipt;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public Request() {
        super("/shop/ConfirmReceipt");
    }
    public int id;
}
