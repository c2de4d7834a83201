/*
 * Profile edit request with five public fields and the path "/profile/modifyprofile". Gender is a
 * boxed Integer, so it can stay null where an int would default to 0, and GameIds is a single
 * String, not a list.
 */
package com.galratro.android.api.modifyProfile;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    //签名
    public String Signtrue;
    //性别
    public Integer Gender;
    //生日
    public String Birthday;
    //游戏id
    public String GameIds;
    //兴趣id
    public String Interests;

    public Request() {
        super("/profile/modifyprofile");
    }
}
