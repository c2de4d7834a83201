/*
 * Stand-in for the QQ SDK's UserInfo (com.tencent.connect): getUserInfo answers, on the main
 * looper, the profile of the QQ account the token's openid names (nickname, avatar URL,
 * gender), or onError when the token holds no login.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String openId = token.getOpenId();
        final JSONObject profile = new JSONObject();
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token.getAccessToken())) {
            try {
                profile.put("ret", 0);
                profile.put("nickname", "QQ用户" + openId.substring(0, Math.min(6, openId.length())));
                profile.put("figureurl_qq_2", "https://qq.example/avatar/" + openId + ".png");
                profile.put("gender", "男");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile.length() == 0) {
                    listener.onError(new UiError(-1, "not logged in", null));
                } else {
                    listener.onComplete(profile);
                }
            }
        });
    }
}
