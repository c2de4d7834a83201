/*
 * Success event for the question-comments call, typed to this package's Response, which holds the
 * comments list.
 */
package com.galratro.android.api.GetQaComments;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetQaCommentsSuccessEvent extends ResponseSuccessEvent<Response> {

    public GetQaCommentsSuccessEvent(Response response) {
        super(response);
    }
}
