/*
 * Error event for the token sync call, forwarding the VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.syncToken;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class SyncTokenErrorEvent extends ResponseErrorEvent {
    public SyncTokenErrorEvent(VolleyError error) {
        super(error);
    }
}
