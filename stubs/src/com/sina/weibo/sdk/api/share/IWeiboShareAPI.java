/*
 * Stand-in for the Weibo SDK's IWeiboShareAPI (com.sina.weibo.sdk.api.share): the app's link to
 * the Weibo app for sharing (see WeiboShareSDK).
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
