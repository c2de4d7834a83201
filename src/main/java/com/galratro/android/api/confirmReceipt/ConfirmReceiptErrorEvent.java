/*
 * Failure event for the /shop/ConfirmReceipt call; it passes the VolleyError to
 * ResponseErrorEvent.
 */
package com.galratro.android.api.confirmReceipt;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class ConfirmReceiptErrorEvent extends ResponseErrorEvent {

    public ConfirmReceiptErrorEvent(VolleyError error) {
        super(error);
    }
}
