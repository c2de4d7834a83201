/*
 * Process-wide device description, built by init from Build values and the app version code, then
 * read through the static Instance.
 */
package com.galratro.android.api.common;

import android.content.Context;
import android.os.Build;

import com.dorrevio.framework.commonlib.util.AppUtils;

public class DeviceInfo {

    public static DeviceInfo Instance;


    /**
     * Must run before Instance is read, because Instance stays null until then; each further call
     * replaces it with a new object.
     */
    public static void init(Context context) {
        Instance = new DeviceInfo();
        // Brand and model are joined by a single space.
        Instance.MobileModel = Build.BRAND + " " + Build.MODEL;
        Instance.SystemVerion = Build.VERSION.RELEASE;
        Instance.AppVersion = AppUtils.getVersionCode(context);

    }

    public String MobileType = "android";
    public String MobileModel;
    public String SystemVerion;
    public int AppVersion;
}
