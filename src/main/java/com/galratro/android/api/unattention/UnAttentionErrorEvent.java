/*
 * Error event for the unattention call, forwarding the VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.unattention;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class UnAttentionErrorEvent extends ResponseErrorEvent {
    public UnAttentionErrorEvent(VolleyError error) {
        super(error);
    }
}
