/*
 * Carries one LoginUserInfo value in a public field, with no behaviour.
 */
package com.galratro.android.events;

import com.galratro.android.dtos.LoginUserInfo;

public class OAuthRegisterBackEvent {
    public LoginUserInfo UserInfo;
}
