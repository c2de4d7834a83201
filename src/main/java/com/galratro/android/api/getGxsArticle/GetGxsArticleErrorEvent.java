/*
 * Wraps a VolleyError in a ResponseErrorEvent subtype for the getGxsArticle package.
 */
package com.galratro.android.api.getGxsArticle;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetGxsArticleErrorEvent extends ResponseErrorEvent {
    public GetGxsArticleErrorEvent(VolleyError error) {
        super(error);
    }
}
