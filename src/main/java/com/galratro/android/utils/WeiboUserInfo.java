/*
 * Reads one Weibo user's profile. requestUserInfo puts the app key and the uid into
 * WeiboParameters and sends a GET through the base class's sendRequest, which delivers the answer
 * to the given listener.
 */
package com.galratro.android.utils;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博用户信息接口：读取某个用户的资料。
 */
public class WeiboUserInfo extends WeiboBaseRequest {
    /**
     * Weibo API endpoint that returns a single user's profile.
     */
    private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";

    public WeiboUserInfo(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * 根据用户 ID 获取用户信息；结果是用户的 JSON（idstr、name、avatar_hd 等），交给 listener。
     *
     * @param uid      需要查询的用户 ID
     * @param listener 请求结果的监听器
     */
    public void requestUserInfo(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", uid);
        sendRequest(URL_USERS_SHOW, params, "GET", listener);
    }
}
