/*
 * Carries the login Response, typed through ResponseSuccessEvent's generic parameter, and adds no
 * extra state.
 */
package com.galratro.android.api.login;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class LoginSuccessEvent extends ResponseSuccessEvent<Response> {
    public LoginSuccessEvent(Response response) {
        super(response);
    }
}
