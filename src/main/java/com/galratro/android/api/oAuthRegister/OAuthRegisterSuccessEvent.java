/*
 * Types ResponseSuccessEvent to this package's Response and passes the data straight to it.
 */
package com.galratro.android.api.oAuthRegister;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class OAuthRegisterSuccessEvent extends ResponseSuccessEvent<Response> {
    public OAuthRegisterSuccessEvent(Response data) {
        super(data);
    }
}
