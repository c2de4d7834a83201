/*
 * Success event for the unlike comment call; its payload type is the Response class from the login
 * package.
 */
package com.galratro.android.api.unlikeComment;

import com.galratro.android.api.common.ResponseSuccessEvent;
import com.galratro.android.api.login.Response;

public class UnLikeCommentSuccessEvent extends ResponseSuccessEvent<Response> {
    public UnLikeCommentSuccessEvent(Response data) {
        super(data);
    }
}
