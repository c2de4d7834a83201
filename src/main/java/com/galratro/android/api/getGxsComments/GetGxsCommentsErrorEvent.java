/*
 * Wraps a VolleyError in a ResponseErrorEvent subtype for the getGxsComments package.
 */
package com.galratro.android.api.getGxsComments;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetGxsCommentsErrorEvent extends ResponseErrorEvent {
    public GetGxsCommentsErrorEvent(VolleyError error) {
        super(error);
    }
}
