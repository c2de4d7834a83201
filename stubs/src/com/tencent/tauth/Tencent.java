/*
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth), and for the QQ app behind it. The QQ
 * account on this device has one openid per app id, made on the first login and kept in the
 * SharedPreferences "qq_account". login answers onComplete with the JSON the app parses (openid,
 * a new access_token, expires_in); shares answer onComplete. Answers arrive on the main looper.
 * createInstance keeps one instance per app id, so the login the app sets stays for UserInfo.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    private static final Map<String, Tencent> instances = new HashMap<>();
    private final String appId;
    private final QQToken token;
    private Context context;

    private Tencent(String appId) {
        this.appId = appId;
        this.token = new QQToken();
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = instances.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            instances.put(appId, tencent);
        }
        tencent.context = context.getApplicationContext();
        return tencent;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences account = context.getSharedPreferences("qq_account", Context.MODE_PRIVATE);
        String openId = account.getString(appId, null);
        if (openId == null) {
            openId = newId();
            account.edit().putString(appId, openId).apply();
        }
        try {
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", newId());
            response.put("expires_in", 7776000);
            answer(listener, response);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // The expiresIn argument is ignored in this stub, unlike the QQ SDK, which keeps it in the
        // QQToken as the login's expiry.
        token.setAccessToken(accessToken);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** The stand-in answers login at once, so no result comes back through the activity. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerShare(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerShare(listener);
    }

    private static void answerShare(IUiListener listener) {
        try {
            answer(listener, new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the answer to the listener on the main looper, as the QQ app's answers arrive. */
    private static void answer(final IUiListener listener, final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
