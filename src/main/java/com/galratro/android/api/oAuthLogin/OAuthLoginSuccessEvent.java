/*
 * Carries the OAuth login Response, with user info and OAuth fields, through ResponseSuccessEvent.
 */
package com.galratro.android.api.oAuthLogin;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class OAuthLoginSuccessEvent extends ResponseSuccessEvent<Response> {
    public OAuthLoginSuccessEvent(Response response) {
        super(response);
    }
}
