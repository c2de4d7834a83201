/*
 * Carries the parsed user-thread-list Response, handing it unchanged to the ResponseSuccessEvent
 * base class.
 */
package com.galratro.android.api.getUserThreadList;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetUserThreadsSuccessEvent extends ResponseSuccessEvent<Response>
{
    public GetUserThreadsSuccessEvent(Response response)
    {
        super(response);
    }
}
