/*
 * Avatar change request carrying a java.io.File rather than text, with the path
 * "/profile/modifyavatar" set in the constructor.
 */
package com.galratro.android.api.modifyAvatar;

import com.galratro.android.api.common.BaseRequest;

import java.io.File;

public class Request extends BaseRequest {
    //头像
    public File avatar;

    public Request() {
        super("/profile/modifyavatar");
    }
}
