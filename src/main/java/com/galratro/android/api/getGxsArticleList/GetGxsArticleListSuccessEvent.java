/*
 * Carries a parsed getGxsArticleList Response as the payload of a ResponseSuccessEvent.
 */
package com.galratro.android.api.getGxsArticleList;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetGxsArticleListSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetGxsArticleListSuccessEvent(Response data) {
        super(data);
    }
}
