/*
 * Failure event for posting a question, which passes its VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.newQuestion;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class NewQuestionErrorEvent extends ResponseErrorEvent {
    public NewQuestionErrorEvent(VolleyError error) {
        super(error);
    }
}
