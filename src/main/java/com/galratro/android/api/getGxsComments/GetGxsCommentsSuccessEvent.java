/*
 * Carries a parsed getGxsComments Response as the payload of a ResponseSuccessEvent.
 */
package com.galratro.android.api.getGxsComments;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetGxsCommentsSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetGxsCommentsSuccessEvent(Response data) {
        super(data);
    }
}
