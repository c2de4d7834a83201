/*
 * Wraps a Volley error from the thread-list call by passing it unchanged to ResponseErrorEvent.
 */
package com.galratro.android.api.getThreads;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetThreadsErrorEvent extends ResponseErrorEvent
{
    public GetThreadsErrorEvent(VolleyError error)
    {
        super(error);
    }
}
