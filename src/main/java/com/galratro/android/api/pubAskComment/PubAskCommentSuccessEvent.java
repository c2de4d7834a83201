/*
 * Types ResponseSuccessEvent to this package's Response and passes the data straight to it.
 */
package com.galratro.android.api.pubAskComment;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class PubAskCommentSuccessEvent extends ResponseSuccessEvent<Response> {
    public PubAskCommentSuccessEvent(Response data) {
        super(data);
    }
}
