/*
 * Wraps a Volley error from the single-thread call by passing it unchanged to ResponseErrorEvent.
 */
package com.galratro.android.api.getThread;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetThreadErrorEvent extends ResponseErrorEvent
{
    public GetThreadErrorEvent(VolleyError error)
    {
        super(error);
    }
}
