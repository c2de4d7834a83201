/*
 * Carries a failed drumsticks call as an event, passing the VolleyError unchanged to its base
 * class.
 */
package com.galratro.android.api.getMyDrumsticks;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetMyDrumsticksErrorEvent extends ResponseErrorEvent {

    public GetMyDrumsticksErrorEvent(VolleyError volleyError) {
        super(volleyError);
    }
}
