/*
 * Thread-list call on "/app/getThreads" that takes a LastId and a Type, with PageSize defaulting
 * to 10.
 */
package com.galratro.android.api.getThreads;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest
{
    public int PageSize = 10;
    public int LastId;
    public int Type;

    public Request()
    {
        super("/app/getThreads");
    }
}
