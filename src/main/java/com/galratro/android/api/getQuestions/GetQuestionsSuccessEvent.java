/*
 * Carries a parsed question-list Response, handing it unchanged to the generic
 * ResponseSuccessEvent base class.
 */
package com.galratro.android.api.getQuestions;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetQuestionsSuccessEvent extends ResponseSuccessEvent<Response>
{
    public GetQuestionsSuccessEvent(Response response)
    {
        super(response);
    }
}
