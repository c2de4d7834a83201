/*
 * Wraps a Volley error from the user-thread-list call by passing it unchanged to
 * ResponseErrorEvent.
 */
package com.galratro.android.api.getUserThreadList;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetUserThreadsErrorEvent extends ResponseErrorEvent
{
    public GetUserThreadsErrorEvent(VolleyError error)
    {
        super(error);
    }
}
