/*
 * Carries the parsed single-thread Response, handing it unchanged to the ResponseSuccessEvent base
 * class.
 */
package com.galratro.android.api.getThread;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetThreadSuccessEvent extends ResponseSuccessEvent<Response>
{
    public GetThreadSuccessEvent(Response response)
    {
        super(response);
    }
}
