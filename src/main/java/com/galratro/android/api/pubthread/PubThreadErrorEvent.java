/*
 * Hands a VolleyError unchanged to the ResponseErrorEvent constructor, adding no state of its own.
 */
package com.galratro.android.api.pubthread;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class PubThreadErrorEvent extends ResponseErrorEvent {
    public PubThreadErrorEvent(VolleyError e) {
        super(e);
    }
}
