/*
 * Wraps a VolleyError in a ResponseErrorEvent subtype for the getMsgCount package.
 */
package com.galratro.android.api.getMsgCount;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetMsgCountErrorEvent extends ResponseErrorEvent {
    public GetMsgCountErrorEvent(VolleyError error) {
        super(error);
    }
}
