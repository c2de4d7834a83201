/*
 * Carries a failed gold value call as an event, passing the VolleyError unchanged to its base
 * class.
 */
package com.galratro.android.api.getMyGoldValue;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetMyGoldValueErrorEvent extends ResponseErrorEvent {

    public GetMyGoldValueErrorEvent(VolleyError volleyError) {
        super(volleyError);
    }
}
