/*
 * Base for Weibo API calls that keeps the context, app key and OAuth2 token given at construction.
 * Subclasses call sendRequest, which adds the token to the parameters and runs the call
 * asynchronously through AsyncWeiboRunner. Results are delivered to the listener.
 */
package com.galratro.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * 微博 SDK 请求的抽象类。
 */
public abstract class WeiboBaseRequest {
    private static final String logTag = WeiboBaseRequest.class.getName();
    protected Context context;
    protected String appKey;
    protected Oauth2AccessToken accessToken;


    /**
     * 构造函数。
     *
     * @param context     上下文环境
     * @param appKey      微博开放平台应用的唯一标识
     * @param accessToken Token 信息
     */
    public WeiboBaseRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }


    /**
     * 发送微博 API 异步请求。
     *
     * @param url        API 请求的路径
     * @param params     请求参数
     * @param httpMethod 请求的 HTTP 方法
     * @param listener   请求结果的监听器
     */
    protected void sendRequest(String url, WeiboParameters params, String httpMethod,
                               RequestListener listener) {

        // If the token or any argument is missing, the error is only logged and the listener is
        // never called, so callers get no failure callback.
        if (accessToken == null ||
                TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(httpMethod) || listener == null) {
            LogUtil.e(logTag, "Argument error!");
            return;
        }

        // 设置 Token
        params.put("access_token", accessToken.getToken());

        // 异步请求
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(context);
        // The token was added to the caller's own params object, so reusing that object keeps
        // access_token in it.
        weiboRunner.requestAsync(url, params, httpMethod, listener);
    }


}
