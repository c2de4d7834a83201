/*
 * Handles two JPush broadcasts and ignores every other action. A new registration id is stored as
 * the push token under the jpush channel, and a SyncToken request is queued with an empty Request.
 * An opened notification is either posted on the bus as ReceivePushEvent or saved in shared
 * preferences before Main1Activity is started.
 */
package com.galratro.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrevio.framework.commonlib.util.SharedPrefs;
import com.galratro.android.EventBus;
import com.galratro.android.VolleyQueues;
import com.galratro.android.activities.Main1Activity;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.syncToken.Request;
import com.galratro.android.events.ReceivePushEvent;
import com.galratro.android.models.PushTicket;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's receiver of JPush: the registration id becomes the push token, kept and sent to the
 * server; an opened message goes to the home screen, at once when it lives, else through
 * LAST_PUSH_MESSAGE when it starts.
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            PushTicket.setPushToken(context, "jpush", bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
            VolleyQueues.requestQueue.add(ApiAdapter.SyncToken("JPushReceiver", new Request()));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The static Main1Activity.isAlive flag picks the path. A live screen gets the whole
            // extras bundle on the bus; otherwise only the EXTRA_EXTRA string is saved for the
            // home screen to read.
            if (Main1Activity.isAlive) {
                EventBus.bus.post(new ReceivePushEvent(bundle));
            } else {
                SharedPrefs.putString(context, "LAST_PUSH_MESSAGE", bundle.getString(JPushInterface.EXTRA_EXTRA));
                Intent home = new Intent(context, Main1Activity.class);
                // A receiver's context is not an activity, so starting one from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(home);
            }
        }
    }
}
