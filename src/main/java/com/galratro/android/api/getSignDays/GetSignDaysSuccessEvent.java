/*
 * Carries the parsed sign-days Response, handing it unchanged to the ResponseSuccessEvent base
 * class.
 */
package com.galratro.android.api.getSignDays;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetSignDaysSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetSignDaysSuccessEvent(Response response) {
        super(response);
    }
}
