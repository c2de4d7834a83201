/*
 * Error event for the unlike thread call, forwarding the VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.unlikeThread;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class UnLikeThreadErrorEvent extends ResponseErrorEvent {
    public UnLikeThreadErrorEvent(VolleyError error) {
        super(error);
    }
}
