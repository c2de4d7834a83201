/*
 * Single-thread call on "/app/GetThread"; its id is a boxed Integer, so it may be left null.
 */
package com.galratro.android.api.getThread;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest
{
    public Request()
    {
        super("/app/GetThread");
    }

    public Integer id;
}
