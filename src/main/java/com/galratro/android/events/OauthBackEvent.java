/*
 * Groups four public strings: platform, app id, access token and open id.
 */
package com.galratro.android.events;

public class OauthBackEvent {
    public String Platform;
    public String AppId;
    public String AccessToken;
    public String OpenId;
}
