/*
 * Wraps a Volley error from the user-info call by passing it unchanged to ResponseErrorEvent.
 */
package com.galratro.android.api.getUserInfo;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetUserinfoErrorEvent extends ResponseErrorEvent
{
    public GetUserinfoErrorEvent(VolleyError error)
    {
        super(error);
    }
}
