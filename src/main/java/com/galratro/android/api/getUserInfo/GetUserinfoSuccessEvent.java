/*
 * Carries the parsed user-info Response, handing it unchanged to the ResponseSuccessEvent base
 * class.
 */
package com.galratro.android.api.getUserInfo;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetUserinfoSuccessEvent extends ResponseSuccessEvent<Response>
{
    public GetUserinfoSuccessEvent(Response response)
    {
        super(response);
    }
}
