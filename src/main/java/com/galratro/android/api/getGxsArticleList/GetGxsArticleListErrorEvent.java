/*
 * Wraps a VolleyError in a ResponseErrorEvent subtype for the getGxsArticleList package.
 */
package com.galratro.android.api.getGxsArticleList;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetGxsArticleListErrorEvent extends ResponseErrorEvent {
    public GetGxsArticleListErrorEvent(VolleyError error) {
        super(error);
    }
}
