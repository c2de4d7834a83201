/*
 * Stand-in for the Weibo SDK's WeiboShareSDK (com.sina.weibo.sdk.api.share), and for an installed
 * Weibo app behind it: registering and share requests are accepted.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return true;
            }
        };
    }
}
