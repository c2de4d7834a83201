/*
 * Success event typed to this package's exchange Response, which it passes unchanged to
 * ResponseSuccessEvent.
 */
package com.galratro.android.api.exchange;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class ExchangeSuccessEvent extends ResponseSuccessEvent<Response> {
    public ExchangeSuccessEvent(Response response) {
        super(response);
    }
}
