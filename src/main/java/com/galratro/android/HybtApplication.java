/*
 * Creates the process-wide objects at start-up, before any activity runs: the event bus, two
 * Volley queues, DeviceInfo, AuthTicket and PushTicket, the ActiveAndroid database, both bitmap
 * caches and JPush. It also exposes itself through the static instance field.
 */
package com.galratro.android;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.android.volley.toolbox.Volley;
import com.dorrevio.framework.commonlib.util.BitmapCache;
import com.dorrevio.framework.commonlib.util.ResourceBitmapCache;
import com.galratro.android.api.common.DeviceInfo;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.models.PushTicket;
import com.squareup.otto.Bus;

import cn.jpush.android.api.JPushInterface;

public class HybtApplication extends Application {
    public static HybtApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Created first; every BaseActivity registers on it in onCreate.
        EventBus.bus = new Bus();
        VolleyQueues.requestQueue = Volley.newRequestQueue(this);
        VolleyQueues.secondaryRequestQueue = Volley.newRequestQueue(this);
        DeviceInfo.init(this);
        AuthTicket.init(this);
        PushTicket.init(this);
        // After this call, StoreKeyValue and any other Model can be queried.
        ActiveAndroid.initialize(this);
        BitmapCache.init(this);
        ResourceBitmapCache.init(this);
        JPushInterface.init(this);
    }
}
