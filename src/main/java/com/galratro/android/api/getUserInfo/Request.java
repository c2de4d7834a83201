/*
 * User-info call on "/app/getUserinfo"; UserId and UserName are nullable, so either one may be
 * left unset.
 */
package com.galratro.android.api.getUserInfo;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest
{
    public Request()
    {
        super("/app/getUserinfo");
    }

    public Integer UserId;
    public String UserName;

}
