/*
 * Stand-in for the QQ SDK's QQToken (com.tencent.connect.auth): the login the app hands back to
 * the SDK (Tencent.setOpenId/setAccessToken), which UserInfo reads.
 */
package com.tencent.connect.auth;

public class QQToken {
    private String openId;
    private String accessToken;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
