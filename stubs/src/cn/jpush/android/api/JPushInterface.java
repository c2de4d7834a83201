/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api) and for the JPush service on
 * the device behind it. The service has no call in the app: it tells the app's receiver (the one
 * the manifest registers for JPush's actions) what happens, by a broadcast in the app's package
 * with the package as its category. init(context), the app's start of JPush, registers the device
 * with JPush (the registration id is made on first use and kept, as JPush keeps it); openNotification(context,
 * title, extras) is the user's tap on a notification whose custom message carries the JSON extras.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** Starts JPush: registers the device and tells the app its registration id. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        if (!prefs.contains("registration_id")) {
            // The id is a random UUID made and kept on the device with no server contact, unlike
            // JPush, whose registration id is issued by its servers.
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        String id = prefs.getString("registration_id", null);
        context.sendBroadcast(intent(context, ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
    }

    /** The user opens the notification of a message with that title and extras (a JSON object). */
    public static void openNotification(Context context, String title, String extras) {
        context.sendBroadcast(intent(context, ACTION_NOTIFICATION_OPENED)
                .putExtra(EXTRA_NOTIFICATION_TITLE, title).putExtra(EXTRA_EXTRA, extras));
    }

    private static Intent intent(Context context, String action) {
        return new Intent(action).addCategory(context.getPackageName()).setPackage(context.getPackageName());
    }
}
