/*
 * Types ResponseSuccessEvent to this package's Response and passes the data straight to it.
 */
package com.galratro.android.api.pubcomment;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class PubCommentSuccessEvent extends ResponseSuccessEvent<Response> {
    public PubCommentSuccessEvent(Response data) {
        super(data);
    }
}
