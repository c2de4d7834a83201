/*
 * Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso), and for the Weibo app
 * behind it. The Weibo account on this device has a numeric uid, made on the first authorization
 * and kept in the SharedPreferences "weibo_account". authorize answers onComplete, on the main
 * looper, with the bundle Oauth2AccessToken.parseAccessToken reads: uid, a new access_token and
 * expires_in.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    public void authorize(final WeiboAuthListener listener) {
        SharedPreferences account = activity.getSharedPreferences("weibo_account", Context.MODE_PRIVATE);
        String uid = account.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + new Random().nextInt(1000000000));
            account.edit().putString("uid", uid).apply();
        }
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** The stand-in answers authorize at once, so no result comes back through the activity. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
