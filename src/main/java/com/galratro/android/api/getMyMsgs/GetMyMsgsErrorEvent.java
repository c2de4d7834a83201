/*
 * Carries a failed messages call as an event, passing the VolleyError unchanged to its base class.
 */
package com.galratro.android.api.getMyMsgs;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetMyMsgsErrorEvent extends ResponseErrorEvent {

    public GetMyMsgsErrorEvent(VolleyError volleyError) {
        super(volleyError);
    }
}
