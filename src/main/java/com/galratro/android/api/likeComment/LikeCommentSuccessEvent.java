/*
 * Carries the like-comment result, which is typed as the Response class from the login package
 * rather than one from likeComment.
 */
package com.galratro.android.api.likeComment;

import com.galratro.android.api.common.ResponseSuccessEvent;
import com.galratro.android.api.login.Response;

public class LikeCommentSuccessEvent extends ResponseSuccessEvent<Response> {
    public LikeCommentSuccessEvent(Response response) {
        super(response);
    }
}
