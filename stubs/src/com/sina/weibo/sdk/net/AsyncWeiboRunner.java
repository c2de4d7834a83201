/*
 * Stand-in for the Weibo SDK's AsyncWeiboRunner (com.sina.weibo.sdk.net), and for the Weibo API
 * behind it. It answers, on the main looper, the user-info request (a URL ending in
 * users/show.json, with access_token and uid) with the JSON user of that uid (idstr, name,
 * avatar_hd); any other request, or one without a token or uid, gets onWeiboException.
 */
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        final String uid = params.get("uid");
        String response = null;
        if (url.endsWith("users/show.json") && !TextUtils.isEmpty(params.get("access_token"))
                && !TextUtils.isEmpty(uid)) {
            try {
                response = new JSONObject()
                        .put("idstr", uid)
                        .put("name", "微博用户" + uid.substring(Math.max(0, uid.length() - 4)))
                        .put("avatar_hd", "https://weibo.example/avatar/" + uid + ".jpg")
                        .toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final String answer = response;
        final String failure = "unsupported request: " + httpMethod + " " + url;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == null) {
                    listener.onWeiboException(new WeiboException(failure));
                } else {
                    listener.onComplete(answer);
                }
            }
        });
    }
}
