/*
 * Carries a parsed getGxsArticle Response as the payload of a ResponseSuccessEvent.
 */
package com.galratro.android.api.getGxsArticle;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetGxsArticleSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetGxsArticleSuccessEvent(Response data) {
        super(data);
    }
}
