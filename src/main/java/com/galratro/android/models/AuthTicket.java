/*
 * Keeps the session token and third-party login token in static fields mirrored to SharedPrefs, so
 * init must run before isLogined reflects a stored login. Setting the third-party token, and
 * clearing, also wipes cookies in the com.tencent.smtt web view.
 */
package com.galratro.android.models;

import android.content.Context;
import android.text.TextUtils;

import com.dorrevio.framework.commonlib.util.SharedPrefs;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class AuthTicket {
    public static String SessionToken;//会话token
    public static String OpenPassportToken;//第三方登录的token
    public static void init(Context ctx){
        SessionToken = SharedPrefs.getString(ctx, "SessionToken");
        OpenPassportToken = SharedPrefs.getString(ctx, "OpenPassportToken");
    }

    public static void setSessionToken(Context ctx, String sessionToken){
        SessionToken = sessionToken;
        SharedPrefs.putString(ctx, "SessionToken", sessionToken);
    }

    public static void setOpenPassportToken(Context ctx, String openPassportToken){
        CookieSyncManager.createInstance(ctx);
        CookieManager.getInstance().removeAllCookie();
        OpenPassportToken = openPassportToken;
        SharedPrefs.putString(ctx, "OpenPassportToken", openPassportToken);
    }

    /***
     * 清除所有的token
     */
    public static void clear(Context ctx){
        SessionToken = null;
        OpenPassportToken = null;
        // Storing empty strings overwrites the saved tokens and leaves both fields empty rather
        // than null; isLogined treats either as logged out.
        setSessionToken(ctx,"");
        setOpenPassportToken(ctx, "");
        CookieSyncManager.createInstance(ctx);
        CookieManager.getInstance().removeAllCookie();
    }

    public static boolean isLogined(){
        return !TextUtils.isEmpty(SessionToken);
    }
}
