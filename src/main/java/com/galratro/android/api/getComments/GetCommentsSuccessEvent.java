/*
 * Success event typed to this package's getComments Response, which it passes unchanged to
 * ResponseSuccessEvent.
 */
package com.galratro.android.api.getComments;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetCommentsSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetCommentsSuccessEvent(Response response) {
        super(response);
    }
}
