/*
 * Success event for the attention call, typed to the login package's Response rather than one of
 * its own.
 */
package com.galratro.android.api.attention;

import com.galratro.android.api.common.ResponseSuccessEvent;
import com.galratro.android.api.login.Response;

public class AttentionSuccessEvent extends ResponseSuccessEvent<Response> {

    public AttentionSuccessEvent(Response response) {
        super(response);
    }
}
