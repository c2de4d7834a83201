/*
 * Drives the splash and home screens against the test server from AppTest, changing what it serves
 * through server.store.seed before each activity is built. Waits use awaitClock, which steps the
 * shadow main looper 50 ms per poll so delayed posts such as the splash's timers and image
 * deliveries come due, or awaitEvent, which waits for a bus event. startHome clears the recorded
 * events first, so an earlier screen's reply is not taken for the new one. Badges are compared by
 * the resource an ImageView's drawable came from, and tap touches the earth at a fraction of its
 * side and returns the started intent.
 */
package com.galratro.android.start;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.activities.GxsActivity;
import com.galratro.android.activities.Main1Activity;
import com.galratro.android.activities.MarketActivity;
import com.galratro.android.activities.PortalActivity;
import com.galratro.android.activities.SaohuaActivity;
import com.galratro.android.activities.SplashActivity;
import com.galratro.android.api.getIndexInfo.GetIndexInfoSuccessEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import backend.GameArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash, with or without an ad, then the home screen, its badges and its earth. */
public class StartTest extends AppTest {

    /**
     * The splash gives up on its ad after five seconds of wall-clock time, which a cold sandbox's
     * first screen can spend on loading classes: the start without an ad goes first and warms it.
     */
    @Test
    public void splashGoesStraightHomeWithoutAnAdAndShowsTheAdBeforeHomeWithOneUnlessSkipped() throws Exception {
        // Seeding the ad entry with a JSON null makes the server report no ad, so the splash hides
        // the ad view and goes straight home.
        server.store.seed.put("ad", "null");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitClock(splash::isFinishing);
        assertEquals(View.GONE, splash.findViewById(R.id.ad).getVisibility());
        assertEquals(Main1Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The splashes built after this line all see this ad, since the seed entry stays until it
        // is replaced.
        server.store.seed.put("ad", "{\"Id\": 2, \"Title\": \"新活动\", \"ImagePath\": \"/img/ad2.png\", \"Linkurl\": \"/url/Activity\"}");
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ad = second.findViewById(R.id.ad);
        // The ad shows only after its image arrives, so the test waits with the clock running
        // instead of asserting at once.
        awaitClock(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, second.findViewById(R.id.skip).getVisibility());
        assertFalse(second.isFinishing());
        // While the ad is on screen, no home intent has been started yet.
        assertNull(shadowOf(second).getNextStartedActivity());

        // Without a skip, the splash finishes by itself once its ad time has run out on the
        // advanced clock.
        awaitClock(second::isFinishing);
        assertEquals(Main1Activity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        SplashActivity skipped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitClock(() -> skipped.findViewById(R.id.skip).getVisibility() == View.VISIBLE);
        // The skip ends the splash at once, so isFinishing holds without stepping the clock.
        click(skipped, R.id.skip);
        assertTrue(skipped.isFinishing());
        assertEquals(Main1Activity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        // Four more seconds let any pending ad timer come due; the null below shows the skip
        // cancelled it rather than starting home twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(skipped).getNextStartedActivity());
    }

    /** A splash closed while it shows its ad (the screen turned) opens no home screen after. */
    @Test
    public void splashClosedBeforeItsEndOpensNothing() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        awaitClock(() -> splash.findViewById(R.id.skip).getVisibility() == View.VISIBLE);
        // pause, stop and destroy are what a screen turn does, here while the ad's timer is still
        // pending.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeBadgesFollowTheIndexInfo() throws Exception {
        Main1Activity guest = Robolectric.buildActivity(Main1Activity.class).setup().get();
        // The badges are set when the index-info reply arrives, hence the wait on its success
        // event.
        awaitEvent(GetIndexInfoSuccessEvent.class);
        // With the default seed and no login, the sign-in and activity badges both show their "2"
        // resources.
        assertEquals(R.mipmap.bqd2, shownResource(guest, R.id.qd));
        assertEquals(R.mipmap.btx2, shownResource(guest, R.id.hd));

        // Opening the activity page turns its badge off until the server names another date.
        guest.findViewById(R.id.hd).performClick();
        // The badge changes synchronously on the click; the page opens after a delay, hence the
        // 600 ms step before reading the intent.
        assertEquals(R.mipmap.btx, shownResource(guest, R.id.hd));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent portal = shadowOf(guest).getNextStartedActivity();
        assertEquals(PortalActivity.TAB_BBS, portal.getIntExtra(PortalActivity.SUBPAGE_EXTRA, 0));
        // The link is the seeded relative url made absolute against the server's address.
        assertEquals(server.url() + "/url/Activity", portal.getStringExtra("url"));

        // Signing amy in for today makes the next home screen show the signed badge.
        server.area(GameArea.class).sign(login("amy"), new Date(), "", "");
        Main1Activity signed = startHome();
        assertEquals(R.mipmap.bqd, shownResource(signed, R.id.qd));
        assertEquals(R.mipmap.btx, shownResource(signed, R.id.hd));
        // Opening it again while the badge is off keeps the date it went off for.
        signed.findViewById(R.id.hd).performClick();
        // The off state carries over to a new home screen, which still shows btx.
        assertEquals(R.mipmap.btx, shownResource(startHome(), R.id.hd));

        // A different LastActivityDate from the server turns the badge on again.
        server.store.seed.put("index", "{\"LastActivityDate\": \"2024-07-01\"}");
        assertEquals(R.mipmap.btx2, shownResource(startHome(), R.id.hd));
    }

    @Test
    public void aTapOnARegionOfTheEarthOpensItsScreenAndATapOutsideNothing() throws Exception {
        ActivityController<Main1Activity> home = Robolectric.buildActivity(Main1Activity.class).setup();
        // Fractions scale by 320: (0.777, 0.34) lands at about (248.6, 108.8) px, the upper right
        // of the earth.
        Intent portal = tap(home, 0.777f, 0.34f);
        assertEquals(PortalActivity.class.getName(), portal.getComponent().getClassName());
        assertEquals(PortalActivity.TAB_BBS, portal.getIntExtra(PortalActivity.SUBPAGE_EXTRA, 0));
        assertEquals(SaohuaActivity.class.getName(), tap(home, 0.777f, 0.66f).getComponent().getClassName());
        assertEquals(MarketActivity.class.getName(), tap(home, 0.5f, 0.82f).getComponent().getClassName());
        assertEquals(GxsActivity.class.getName(), tap(home, 0.223f, 0.34f).getComponent().getClassName());
        // (0.05, 0.05) is (16, 16) px, which hits no region, so no intent is started and tap
        // returns null.
        assertNull(tap(home, 0.05f, 0.05f));
    }

    /** A new home screen, once its index info has arrived. */
    private Main1Activity startHome() throws Exception {
        // Clearing the recorded events makes awaitEvent wait for this screen's reply, not one left
        // from an earlier screen.
        events.clear();
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        awaitEvent(GetIndexInfoSuccessEvent.class);
        return home;
    }

    private static int shownResource(Main1Activity home, int id) {
        // getCreatedFromResId gives the resource the drawable was made from, so badges compare by
        // id and not by pixels.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Touches the earth (320 px wide, as the screen) at a point given in fractions of its side,
     * clicks it, and returns the screen it started; then comes back to it.
     */
    private static Intent tap(ActivityController<Main1Activity> home, float x, float y) {
        View earth = home.get().findViewById(R.id.earchwarp);
        long now = SystemClock.uptimeMillis();
        // The down event gives the earth its touch point before the click that acts on it.
        earth.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * 320, y * 320, 0));
        earth.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        // Pausing and resuming stands in for returning to the home screen, so the next tap starts
        // from a resumed screen.
        home.pause().resume();
        return started;
    }

    /** await, with the clock running: the splash polls, and Volley's ImageLoader delivers, after delays. */
    private void awaitClock(Callable<Boolean> condition) throws Exception {
        // Each poll first advances the main looper 50 ms, then reads the condition; await decides
        // how often to poll and when to stop.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }
}
