/*
 * Passes /passport/resetPwd to BaseRequest; its three String fields start null until assigned.
 */
package com.galratro.android.api.resetPwd;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public String NewPassword;
    public String UserName;
    public String ValidCode;

    public Request() {
        super("/passport/resetPwd");
    }

}
