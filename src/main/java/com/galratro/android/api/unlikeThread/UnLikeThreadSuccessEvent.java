/*
 * Success event for the unlike thread call; its payload type is the login package's Response.
 */
package com.galratro.android.api.unlikeThread;

import com.galratro.android.api.common.ResponseSuccessEvent;
import com.galratro.android.api.login.Response;

public class UnLikeThreadSuccessEvent extends ResponseSuccessEvent<Response> {
    public UnLikeThreadSuccessEvent(Response data) {
        super(data);
    }
}
