/*
 * Carries a failed golds call as an event, passing the VolleyError unchanged to its base class.
 */
package com.galratro.android.api.getMyGolds;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetMyGoldsErrorEvent extends ResponseErrorEvent {

    public GetMyGoldsErrorEvent(VolleyError volleyError) {
        super(volleyError);
    }
}
