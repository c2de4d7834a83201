/*
 * Profile fetch request with no fields; only the path reaches BaseRequest.
 */
package com.galratro.android.api.myProfile;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public Request() {
        super("/profile/myprofile");
    }
}
