/*
 * Carries a successful attentions call as an event that holds the parsed Response from this
 * package.
 */
package com.galratro.android.api.getMyAttentions;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetMyAttentionsSuccessEvent extends ResponseSuccessEvent<Response> {

    public GetMyAttentionsSuccessEvent(Response result) {
        super(result);
    }
}
