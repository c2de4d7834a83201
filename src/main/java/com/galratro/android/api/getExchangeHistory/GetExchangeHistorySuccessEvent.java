/*
 * Success event typed to this package's getExchangeHistory Response, which it passes unchanged to
 * ResponseSuccessEvent.
 */
package com.galratro.android.api.getExchangeHistory;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetExchangeHistorySuccessEvent extends ResponseSuccessEvent<Response> {
    public GetExchangeHistorySuccessEvent(Response response) {
        super(response);
    }
}
