/*
 * Carries the OAuth bind Response, with its LoginUserInfo, through ResponseSuccessEvent.
 */
package com.galratro.android.api.oAuthBind;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class OAuthBindSuccessEvent extends ResponseSuccessEvent<Response> {
    public OAuthBindSuccessEvent(Response response) {
        super(response);
    }
}
