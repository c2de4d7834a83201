/*
 * Wraps the VolleyError from a failed getDrumstickNote call in an event, handing it unchanged to
 * ResponseErrorEvent.
 */
package com.galratro.android.api.getDrumstickNote;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetDrumstickNoteErrorEvent extends ResponseErrorEvent {
    public GetDrumstickNoteErrorEvent(VolleyError error) {
        super(error);
    }
}
