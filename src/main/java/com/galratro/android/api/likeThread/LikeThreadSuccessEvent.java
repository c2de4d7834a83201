/*
 * Carries the like-thread result, which is typed as the Response class from the login package.
 */
package com.galratro.android.api.likeThread;

import com.galratro.android.api.common.ResponseSuccessEvent;
import com.galratro.android.api.login.Response;

public class LikeThreadSuccessEvent extends ResponseSuccessEvent<Response> {
    public LikeThreadSuccessEvent(Response response) {
        super(response);
    }
}
