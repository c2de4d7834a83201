/*
 * Robolectric tests of the home screen's version check and its flow. The first-run guide holds
 * back the check, the storage permission comes before the update prompt, and accepting the prompt
 * downloads through DownloadManager and then starts the package installer. Choosing "later" holds
 * the next check for ten hours, and a second back press within two seconds leaves the screen. The
 * file also covers the older home screen's tap regions, the Jd page's box and the thread feed.
 * Before each test the Choreographer is paused and the static prompt time is reset, since both
 * would otherwise carry over between tests. `awaitClock`, `startHome` and `tap` move the main
 * looper's clock in steps, because the app's work is queued there and the paused frames no longer
 * move it.
 */
package com.galratro.android.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.framework.commonlib.util.SharedPrefs;
import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.activities.JdActivity;
import com.galratro.android.activities.Main1Activity;
import com.galratro.android.activities.MainActivity;
import com.galratro.android.activities.MarketActivity;
import com.galratro.android.activities.PortalActivity;
import com.galratro.android.activities.Saohua1Activity;
import com.galratro.android.activities.ThreadDetailActivity;
import com.galratro.android.api.getIndexInfo.GetIndexInfoSuccessEvent;
import com.galratro.android.api.getLastVersion.GetLastVersionSuccessEvent;
import com.galratro.android.dtos.LstAppThreadInfo;
import com.galratro.android.dtos.MediaItem;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.MiscArea;
import backend.Store;
import backend.ThreadsArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's update prompt and download, its exit, and the screens nothing in the app starts. */
public class HomeTest extends AppTest {
    /**
     * The server's answer for "version": version code 2, named 1.1, with a download path that the
     * app joins to the server's address, as the download check below shows.
     */
    private static final String NEWER = "{\"VerionCode\": 2, \"VerionName\": \"1.1\", \"Feature\": \"语音帖\", \"AppType\": 1, \"DownloadUrl\": \"/apk/app-1.1.apk\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The turning earth redraws every 10 ms: a Choreographer that moved the clock on for each frame
     * would keep the looper busy for ever.
     */
    @Before
    public void holdTheFrames() throws Exception {
        ShadowChoreographer.setPaused(true);
        // An earlier test's "later" would leave a time in the static field and hold this test's
        // prompt.
        passHours(0);
    }

    /**
     * Moves the time of the last "later" back by hours, as if they passed: the home screen keeps it
     * in a static field and reads the wall clock, which a test cannot move. 0 starts it as a new
     * process does.
     */
    private static void passHours(double hours) throws Exception {
        java.lang.reflect.Field hold = Main1Activity.class.getDeclaredField("lastUpdatePromptTime");
        hold.setAccessible(true);
        // Zero clears the field; any other value moves the stored time back by that much. For 9.98
        // hours that is 9.98 × 3,600,000 = 35,928,000 ms.
        hold.setLong(null, hours == 0 ? 0 : hold.getLong(null) - (long) (hours * 3600 * 1000));
    }

    @Test
    public void aNewerVersionAsksForStorageThenDownloadsAndInstalls() throws Exception {
        server.store.seed.put("version", NEWER);
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        // The first run shows the guide and checks for no version until the guide is closed.
        awaitClock(() -> find(GetIndexInfoSuccessEvent.class) != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.guide).getVisibility());
        home.findViewById(R.id.guide_btn).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.guide).getVisibility());
        assertTrue(SharedPrefs.getBoolean(app, "FIRSTRUNED", false));

        // Closing the guide lets the check run, and it asks for storage before it shows any
        // prompt.
        awaitClock(() -> shadowOf(home).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is recorded on the shadow first, and then the result is delivered to the
        // activity by hand, which is what brings up the prompt.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("最新版本：1.1"));

        // The device's download service takes the APK's address and, once done, tells the app.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        // An unfiltered query returns every enqueued download; moveToFirst failing would mean the
        // button enqueued none.
        Cursor download = manager.query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        long id = download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals(server.url() + "/apk/app-1.1.apk", download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The shadow manager writes no file, so the APK is fetched from the server into the local
        // address the app was given, where the installer step can find it.
        File apk = new File(java.net.URI.create(download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))));
        try (InputStream in = new URL(server.url() + "/apk/app-1.1.apk").openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Marks the request as done, so a status query made when the completion broadcast arrives
        // sees success.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Drains the activities started so far, so the next read returns the one that the
        // completion starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before the download's end
        }
        // The broadcast names the same id the app enqueued, so the app treats it as its own
        // download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void laterHoldsTheNextCheckTenHoursAndAVersionNotNewerAsksNothing() throws Exception {
        // Marking the guide as seen and granting storage up front lets each start go straight to
        // the check and the prompt.
        SharedPrefs.putBoolean(app, "FIRSTRUNED", true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The server's default version is not newer, so the check runs and no dialog appears.
        startHome(true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.store.seed.put("version", NEWER);
        startHome(true);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // "Later" records the current time in the static field that `passHours` moves.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        // Straight after "later", the new home screen makes no check.
        startHome(false);
        // 9.98 hours is still under ten, so there is still no check, and the latest dialog is
        // still the old prompt.
        passHours(9.98);
        startHome(false);
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        // 9.98 + 0.03 = 10.01 hours, just past the hold, so the check runs and shows a new prompt.
        passHours(0.03);
        startHome(true);
        assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backTwiceInTwoSecondsLeavesTheHomeScreen() throws Exception {
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2.5 s is longer than the two-second window, so the next press only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // This press comes within the window of the warning before it, so the screen finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theOlderHomeOpensTheRegionTappedAndNothingOutside() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The corner, at 16 × 16 px, lies outside every region, so nothing starts.
        assertNull(tap(home, 0.05f, 0.05f));
        // The point (160, 57.6) px falls in the region that opens the portal on its Jd tab.
        Intent portal = tap(home, 0.5f, 0.18f);
        assertEquals(PortalActivity.class.getName(), portal.getComponent().getClassName());
        assertEquals(PortalActivity.TAB_JD, portal.getIntExtra(PortalActivity.SUBPAGE_EXTRA, 0));
    }

    /** A window shorter than the earth (split screen, landscape) shrinks its pictures to fit. */
    @Test
    @Config(qualifiers = "w480dp-h280dp")
    public void theOlderHomeInAShortWindowOpensTheRegionDrawnUnderTheTap() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the short window lay out and scale the pictures before tapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // A point left of the pictures, then the middle of the shop's circle as drawn.
        assertNull(tap(home, 0.03f, 0.5f));
        // 0.715 × 320 = 228.8 px down, at the middle, lands on the shop's circle as shrunk for a
        // 280dp-high window.
        assertEquals(MarketActivity.class.getName(), tap(home, 0.5f, 0.715f).getComponent().getClassName());
    }

    @Test
    public void theJdPageSizesItsBoxToTheScreenAndClosesOnUp() throws Exception {
        JdActivity jd = Robolectric.buildActivity(JdActivity.class).setup().get();
        // The box is 0.377 of the default 320-pixel-wide screen: 320 × 0.377 = 120.64, truncated
        // to 120.
        assertEquals((int) (320 * 0.377), jd.findViewById(R.id.zmwarp).getLayoutParams().width);
        jd.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(jd.isFinishing());
    }

    @Test
    public void theFeedListsTheThreadsAndAVoiceTheDeviceCannotPlayIsReported() throws Exception {
        ThreadsArea threads = server.area(ThreadsArea.class);
        Store.User kim = server.store.addUser("kim", "secret1", null);
        threads.addThread(kim, "第一帖");
        ThreadsArea.Thread voiced = threads.addThread(kim, "听听");
        MediaItem voice = new MediaItem();
        // Type 2 with a length makes the row show a voice control; the three bytes behind its
        // address are no audio that MediaPlayer can play.
        voice.Type = 2;
        voice.MediaItemId = 7;
        voice.Length = 3000;
        voice.Url = server.absolute(server.store.putFile("voice.mp3", new byte[]{1, 2, 3}));
        voiced.media.add(voice);

        Saohua1Activity feed = Robolectric.buildActivity(Saohua1Activity.class).setup().get();
        ListView list = ((PullToRefreshLoadMoreListView) feed.findViewById(R.id.listview)).getRefreshableView();
        // Rows exist only once the list has laid out the loaded threads, so the clock is moved
        // until both appear.
        awaitClock(() -> row(list, "第一帖") != null && row(list, "听听") != null);
        row(list, "听听").performClick();
        Intent detail = shadowOf(feed).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the whole thread object under "data", with the id the server gave
        // it.
        assertEquals(voiced.id, ((LstAppThreadInfo) detail.getSerializableExtra("data")).ThreadId.intValue());

        // The play control sits inside the voice area of the row; tapping it starts playback,
        // which fails.
        row(list, "听听").findViewById(R.id.voicewarp).findViewById(R.id.imagewarp).performClick();
        MiscArea misc = server.area(MiscArea.class);
        // The failure is reported to the server as a crash report, and the user sees a toast.
        awaitClock(() -> !misc.crashReports.isEmpty());
        assertTrue(misc.crashReports.get(0).contains("MediaPlayer"));
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
    }

    /** The feed's row showing that text, once laid out. */
    private static View row(ListView list, String content) {
        // Only the list's current children are searched, so a row scrolled off screen is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.thread_content);
            // Rows without the content view are skipped rather than failing.
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Touches the earth at a point (fractions of its 320 px side), clicks it, and returns what it started. */
    private static Intent tap(MainActivity home, float x, float y) {
        View earth = home.findViewById(R.id.earchwarp);
        long now = SystemClock.uptimeMillis();
        // The down event gives the earth the point in pixels, since the side is 320 px, and the
        // click that follows acts on that point.
        earth.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * 320, y * 320, 0));
        earth.performClick();
        // 600 ms of clock lets any start the click schedules run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * A new home screen in front of the others, once its index info has come, and its version
     * check too when one is expected; without one, the check would have come as soon.
     */
    private void startHome(boolean checks) throws Exception {
        // Clearing events makes `find` see only what this start produces.
        events.clear();
        ActivityController<Main1Activity> home = Robolectric.buildActivity(Main1Activity.class).setup();
        awaitClock(() -> find(GetIndexInfoSuccessEvent.class) != null && (!checks || find(GetLastVersionSuccessEvent.class) != null));
        // The extra 200 ms gives a check that was not expected time to arrive, so the assertion
        // below can catch it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(checks, find(GetLastVersionSuccessEvent.class) != null);
        // Pausing without destroying puts the next home screen in front of this one, as the
        // helper's name for the case says.
        home.pause();
    }

    /**
     * Plain `await` would not move the main looper's clock; here each poll moves it 50 ms and then
     * tests the condition.
     */
    private void awaitClock(Callable<Boolean> condition) throws Exception {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }
}
