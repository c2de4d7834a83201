/*
 * Hands a VolleyError unchanged to the ResponseErrorEvent constructor, adding no state of its own.
 */
package com.galratro.android.api.pubcomment;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class PubCommentErrorEvent extends ResponseErrorEvent {
    public PubCommentErrorEvent(VolleyError e) {
        super(e);
    }
}
