/*
 * Carries a failed QA targets call as an event, passing the VolleyError unchanged to its base
 * class.
 */
package com.galratro.android.api.getQaTargets;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetQaTargetsErrorEvent extends ResponseErrorEvent {

    public GetQaTargetsErrorEvent(VolleyError volleyError) {
        super(volleyError);
    }
}
