/*
 * Wraps a VolleyError in a ResponseErrorEvent subtype for the getIndexInfo package.
 */
package com.galratro.android.api.getIndexInfo;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetIndexInfoErrorEvent extends ResponseErrorEvent {

    public GetIndexInfoErrorEvent(VolleyError error) {
        super(error);
    }
}
