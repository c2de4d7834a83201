/*
 * Hands a VolleyError unchanged to the ResponseErrorEvent constructor, adding no state of its own.
 */
package com.galratro.android.api.pubAskComment;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class PubAskCommentErrorEvent extends ResponseErrorEvent {
    public PubAskCommentErrorEvent(VolleyError e) {
        super(e);
    }
}
