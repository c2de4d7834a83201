/*
 * Carries the profile-fetch Response, the one holding LoginUserInfo, through ResponseSuccessEvent.
 */
package com.galratro.android.api.myProfile;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class MyProfileSuccessEvent extends ResponseSuccessEvent<Response> {
    public MyProfileSuccessEvent(Response response) {
        super(response);
    }
}
