/*
 * For a response whose StatusCode is -99 it empties the session and passport tokens, then calls
 * the activity's redirectIfNotLogined. Every other code, including 0, changes nothing.
 */
package com.galratro.android.utils;

import com.galratro.android.BaseActivity;
import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.models.AuthTicket;

public class AuthErrorHandler {
    BaseActivity activity;

    public AuthErrorHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(BaseResponse res) {
        if (res.StatusCode != 0) {
            if (res.StatusCode == -99) {
                AuthTicket.setSessionToken(this.activity, "");
                AuthTicket.setOpenPassportToken(this.activity, "");
                this.activity.redirectIfNotLogined();
            }
        }
    }

}
