/*
 * Carries a failed fans call as an event, passing the VolleyError unchanged to its base class.
 */
package com.galratro.android.api.getMyFans;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetMyFansErrorEvent extends ResponseErrorEvent {

    public GetMyFansErrorEvent(VolleyError volleyError) {
        super(volleyError);
    }
}
