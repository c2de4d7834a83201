/*
 * Wraps a Volley error from the like-thread call by passing it unchanged to ResponseErrorEvent.
 */
package com.galratro.android.api.likeThread;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class LikeThreadErrorEvent extends ResponseErrorEvent {
    public LikeThreadErrorEvent(VolleyError error) {
        super(error);
    }
}
