/*
 * Wraps a VolleyError in a ResponseErrorEvent subtype for the getFaceAd package.
 */
package com.galratro.android.api.getFaceAd;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetFaceAdErrorEvent extends ResponseErrorEvent {

    public GetFaceAdErrorEvent(VolleyError error) {
        super(error);
    }
}
