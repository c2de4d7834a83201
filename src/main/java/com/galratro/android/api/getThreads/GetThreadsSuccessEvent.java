/*
 * Carries the parsed thread-list Response, handing it unchanged to the ResponseSuccessEvent base
 * class.
 */
package com.galratro.android.api.getThreads;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetThreadsSuccessEvent extends ResponseSuccessEvent<Response>
{
    public GetThreadsSuccessEvent(Response response)
    {
        super(response);
    }
}
