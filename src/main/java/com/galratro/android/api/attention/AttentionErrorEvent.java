/*
 * Failure event for the /app/attention call; it passes the VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.attention;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class AttentionErrorEvent extends ResponseErrorEvent {

    public AttentionErrorEvent(VolleyError error) {
        super(error);
    }
}
