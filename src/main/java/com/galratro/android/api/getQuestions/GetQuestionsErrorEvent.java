/*
 * Wraps a Volley error from the question-list call by passing it unchanged to ResponseErrorEvent.
 */
package com.galratro.android.api.getQuestions;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class GetQuestionsErrorEvent extends ResponseErrorEvent
{
    public GetQuestionsErrorEvent(VolleyError error)
    {
        super(error);
    }
}
