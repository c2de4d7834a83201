/*
 * Types ResponseSuccessEvent to this package's Response and passes the data straight to it.
 */
package com.galratro.android.api.register;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class RegisterSuccessEvent extends ResponseSuccessEvent<Response> {
    public RegisterSuccessEvent(Response data) {
        super(data);
    }
}
