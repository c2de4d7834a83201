/*
 * Password change request holding new and old password strings, tied to the path
 * "/profile/modifypwd".
 */
package com.galratro.android.api.modifyPwd;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    //新密码
    public String newpwd;
    //旧密码
    public String oldpwd;

    public Request() {
        super("/profile/modifypwd");
    }
}
