/*
 * Wraps a VolleyError in a ResponseErrorEvent subtype for the getLastVersion package.
 */
package com.galratro.android.api.getLastVersion;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetLastVersionErrorEvent extends ResponseErrorEvent {

    public GetLastVersionErrorEvent(VolleyError error) {
        super(error);
    }

}
