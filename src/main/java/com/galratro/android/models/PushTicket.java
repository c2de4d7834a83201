/*
 * Holds the push type and push token in static fields mirrored to SharedPrefs; init reloads them,
 * and setPushToken updates both fields and both stored values together.
 */
package com.galratro.android.models;

import android.content.Context;

import com.dorrevio.framework.commonlib.util.SharedPrefs;

public class PushTicket {
    public static String PushType;//推送类型
    public static String Token;//推送token
    public static void init(Context ctx){
        PushType = SharedPrefs.getString(ctx, "PushType");
        Token = SharedPrefs.getString(ctx, "PushToken");
    }

    public static void setPushToken(Context ctx, String pushType, String token){
        PushType = pushType;
        Token = token;
        SharedPrefs.putString(ctx, "PushType", pushType);
        SharedPrefs.putString(ctx, "PushToken", token);
    }
}
