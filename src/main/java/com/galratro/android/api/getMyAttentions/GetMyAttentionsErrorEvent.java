/*
 * Carries a failed attentions call as an event, passing the VolleyError unchanged to its base
 * class.
 */
package com.galratro.android.api.getMyAttentions;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetMyAttentionsErrorEvent extends ResponseErrorEvent {

    public GetMyAttentionsErrorEvent(VolleyError volleyError) {
        super(volleyError);
    }
}
