/*
 * Success event for the answer call, typed to this package's Response.
 */
package com.galratro.android.api.anwser;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class AnwserSuccessEvent extends ResponseSuccessEvent<Response> {

    public AnwserSuccessEvent(Response response) {
        super(response);
    }
}
