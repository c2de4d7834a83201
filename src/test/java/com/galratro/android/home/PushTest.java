/*
 * Tests of push handling as JPush delivers it to the app's receiver. On start the app keeps
 * JPush's 32-character registration id in `PushTicket.Token` and in preferences, and sends it as
 * the push token of a logged-in user. An opened notification's JSON extras are routed by "type" to
 * a screen, with "data" as the id or address. When a home screen is alive it starts that screen
 * itself through a `ReceivePushEvent`. Otherwise the message is stored under "LAST_PUSH_MESSAGE"
 * and the home screen is started, and it opens the message and clears it on setup. `open` moves
 * the clock after each notification so the routing can finish.
 */
package com.galratro.android.home;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorrevio.framework.commonlib.util.SharedPrefs;
import com.galratro.android.AppTest;
import com.galratro.android.activities.GxsDetailActivity;
import com.galratro.android.activities.Main1Activity;
import com.galratro.android.activities.PortalActivity;
import com.galratro.android.activities.ThreadDetailActivity;
import com.galratro.android.activities.WebActivity;
import com.galratro.android.events.ReceivePushEvent;
import com.galratro.android.models.PushTicket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Store;
import backend.ThreadsArea;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, as JPush delivers them to the app's receiver. */
public class PushTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAppStartsJPushWhoseRegistrationIdIsKeptAndSentAsThePushToken() throws Exception {
        // Idling the looper lets the startup registration run and store the id.
        shadowOf(Looper.getMainLooper()).idle();
        String id = PushTicket.Token;
        assertEquals(32, id.length());
        assertEquals(id, SharedPrefs.getString(app, "PushToken"));
        // The next start, with a user logged in: the server keeps the same id for that user.
        Store.User user = login("pat");
        // Starting JPush again with a user logged in sends the same id, which the server stores on
        // that user.
        JPushInterface.init(app);
        await(() -> id.equals(user.pushToken));
    }

    @Test
    public void anOpenedMessageOpensWhatItNamesFromTheLivingHomeScreen() throws Exception {
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        int thread = server.area(ThreadsArea.class).addThread(server.store.addUser("kim", "secret1", null), "你好").id;

        // "saohua" opens the thread detail, with the thread id parsed from the data string.
        Intent opened = open(home, "{\"type\": \"saohua\", \"data\": \"" + thread + "\"}");
        assertNotNull(find(ReceivePushEvent.class));
        assertEquals(ThreadDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(thread, opened.getIntExtra("id", 0));

        // "bbs" opens the portal on its forum tab and passes the address along as "url".
        opened = open(home, "{\"type\": \"bbs\", \"data\": \"" + server.url() + "/url/bbs\"}");
        assertEquals(PortalActivity.TAB_BBS, opened.getIntExtra(PortalActivity.SUBPAGE_EXTRA, 0));
        assertEquals(server.url() + "/url/bbs", opened.getStringExtra("url"));

        opened = open(home, "{\"type\": \"url\", \"data\": \"" + server.url() + "/url/Activity\"}");
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.url() + "/url/Activity", opened.getStringExtra("url"));

        // "game" needs no data; even an empty string opens the game tab.
        opened = open(home, "{\"type\": \"game\", \"data\": \"\"}");
        assertEquals(PortalActivity.TAB_GAME, opened.getIntExtra(PortalActivity.SUBPAGE_EXTRA, 0));

        opened = open(home, "{\"type\": \"gxs\", \"data\": \"2\"}");
        assertEquals(GxsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("id", 0));

        // No type, a type without its data, and no JSON at all open nothing.
        assertNull(open(home, "{\"data\": \"1\"}"));
        assertNull(open(home, "{\"type\": \"saohua\"}"));
        assertNull(open(home, "新消息"));
    }

    @Test
    public void anOpenedMessageWithoutAHomeScreenStartsItAndWaitsThere() throws Exception {
        // A home screen an earlier test of this process left behind would still count as living.
        Main1Activity.isAlive = false;
        String message = "{\"type\": \"gxs\", \"data\": \"1\"}";
        JPushInterface.openNotification(app, "新文章", message);
        shadowOf(Looper.getMainLooper()).idle();
        // With no living home screen, no event is posted; the message is stored instead.
        assertNull(find(ReceivePushEvent.class));
        assertEquals(message, SharedPrefs.getString(app, "LAST_PUSH_MESSAGE"));

        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(Main1Activity.class.getName(), start.getComponent().getClassName());
        // The home screen is built from the intent the receiver started; during setup it reads the
        // stored message, opens it, and empties the stored value.
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class, start).setup().get();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(GxsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("id", 0));
        assertEquals("", SharedPrefs.getString(app, "LAST_PUSH_MESSAGE"));
    }

    /** The user opens a notification with these extras; returns the screen the home screen started. */
    private Intent open(Main1Activity home, String extras) {
        JPushInterface.openNotification(app, "消息", extras);
        // 600 ms of clock lets the receiver's event reach the home screen and the screen start
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(home).getNextStartedActivity();
    }
}
