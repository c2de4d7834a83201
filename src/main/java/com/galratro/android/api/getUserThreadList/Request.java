/*
 * User-thread-list call on "/app/getUserThreads" that takes a UserId and a LastId, with PageSize
 * defaulting to 10.
 */
package com.galratro.android.api.getUserThreadList;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest
{
    public int PageSize = 10;
    public int LastId;
    public int UserId;

    public Request()
    {
        super("/app/getUserThreads");
    }
}
