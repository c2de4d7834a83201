/*
 * Passes /passport/register to BaseRequest; its four public String fields start null until
 * assigned.
 */
package com.galratro.android.api.register;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public String Password;
    public String Tel;
    public String UserName;
    public String ValidCode;

    public Request() {
        super("/passport/register");
    }

}
