/*
 * Failure event for the /qa/Anwser call; it passes the VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.anwser;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class AnwserErrorEvent extends ResponseErrorEvent {

    public AnwserErrorEvent(VolleyError error) {
        super(error);
    }
}
