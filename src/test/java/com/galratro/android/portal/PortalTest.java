/*
 * Tests the portal's tabs and the app's web pages. portal opens PortalActivity on a tab, tap
 * presses a view or back and lets 20 ms of frames pass, and shown checks that exactly one fragment
 * is visible and gives its tag. The X5 WebView wraps a platform WebView as child 0, whose shadow
 * records loads but fetches nothing. So load plays the engine: it fetches the last URL from the
 * test server with the app's headers, pushes it into history, and reports the page title to the
 * app's chrome client. follow asks the app's client to take a link, and tests log in first where a
 * page or route needs a user.
 */
package com.galratro.android.portal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.activities.AboutActivity;
import com.galratro.android.activities.GameDetailActivity;
import com.galratro.android.activities.JdActivity;
import com.galratro.android.activities.PortalActivity;
import com.galratro.android.activities.WebActivity;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.models.AuthTicket;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portal and its tabs, the JD page, the forum, games, about and web pages. */
public class PortalTest extends AppTest {

    private static PortalActivity portal(int tab, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortalActivity.class)
                .putExtra(PortalActivity.SUBPAGE_EXTRA, tab).putExtra("url", url);
        return Robolectric.buildActivity(PortalActivity.class, intent).setup().get();
    }

    /** Taps a view (or presses back for 0) and lets a frame pass: the debounce and the page switch run. */
    private static void tap(Activity activity, int id) {
        // Back is chosen for 0, which no view id uses.
        if (id == 0) {
            activity.onBackPressed();
        } else {
            activity.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The tag of the one page shown. */
    private static String shown(PortalActivity activity) {
        String shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                // A second visible page fails the test, so shown also proves the other pages are
                // hidden.
                assertNull(shown);
                shown = fragment.getTag();
            }
        }
        return shown;
    }

    private static String started(Activity activity) {
        // Throws if nothing was started, so it is used only where a start is expected.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static ShadowWebView engine(WebView x5) {
        // The loaded URL, headers, history and clients are all recorded on this inner platform
        // view.
        return shadowOf((android.webkit.WebView) x5.getChildAt(0));
    }

    /**
     * Plays the web engine: fetches the page the view last loaded with the headers the app gave
     * it, enters it in the view's history and reports its title.
     */
    private static String load(WebView x5) throws Exception {
        ShadowWebView engine = engine(x5);
        URL url = new URL(engine.getLastLoadedUrl());
        // The multi-argument URI constructor quotes illegal characters, and toASCIIString
        // percent-encodes non-ASCII ones. A path or query holding a game name thus becomes a valid
        // URL, and the scheme is forced to http.
        url = new URL(new URI("http", null, url.getHost(), url.getPort(), url.getPath(), url.getQuery(), null).toASCIIString());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Copies the extra headers the app passed with its load, such as the passport ticket, so
        // the server sees the request the engine would send.
        for (Map.Entry<String, String> header : engine.getLastAdditionalHttpHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The history entry gives the app's back handling a page to go back to.
        engine.pushEntryToHistory(engine.getLastLoadedUrl());
        // The non-greedy match takes the first title only; the app's chrome client receives it as
        // the engine would report it.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (title.find()) {
            engine.getWebChromeClient().onReceivedTitle((android.webkit.WebView) x5.getChildAt(0), title.group(1));
        }
        return html;
    }

    /** The page follows a link: the engine asks the app's client first. */
    private static void follow(WebView x5, String url) {
        // True means the app's client took the link itself instead of letting the view load it.
        assertTrue(engine(x5).getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) x5.getChildAt(0), url));
    }

    @Test
    public void tabsSwitchPagesAndTheMeTabNeedsALogin() throws Exception {
        PortalActivity activity = portal(PortalActivity.TAB_JD, null);
        // The tab extra picks the first page; each tap hides the old page and selects the new
        // tab's icon.
        assertEquals("jd", shown(activity));
        tap(activity, R.id.game);
        assertEquals("game", shown(activity));
        assertTrue(activity.findViewById(R.id.img_game).isSelected());
        assertFalse(activity.findViewById(R.id.img_jd).isSelected());
        tap(activity, R.id.bbs);
        assertEquals("bbs", shown(activity));
        tap(activity, R.id.me);
        // Without a login, the me tab starts the login screen and finishes the portal, leaving the
        // forum shown.
        assertEquals("com.galratro.android.activities.LoginActivity", started(activity));
        assertTrue(activity.isFinishing());
        assertEquals("bbs", shown(activity));

        login("ann");
        activity = portal(PortalActivity.TAB_GAME, null);
        tap(activity, R.id.me);
        assertEquals("myinfo", shown(activity));
        tap(activity, R.id.index);
        // The index tab leaves the portal by finishing it.
        assertTrue(activity.isFinishing());
    }

    /** Recreated (the screen turned), the portal starts on its tab again and shows its restored pages one at a time. */
    @Test
    public void recreatedPortalSwitchesItsRestoredPages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortalActivity.class)
                .putExtra(PortalActivity.SUBPAGE_EXTRA, PortalActivity.TAB_JD);
        ActivityController<PortalActivity> controller = Robolectric.buildActivity(PortalActivity.class, intent).setup();
        tap(controller.get(), R.id.game);
        controller.recreate();
        // The recreated portal opens on the intent's tab again, not on game, the last tab tapped.
        assertEquals("jd", shown(controller.get()));
        tap(controller.get(), R.id.bbs);
        assertEquals("bbs", shown(controller.get()));
        // jd and game are restored and bbs is added, three in all, so restored pages are reused,
        // not added twice.
        assertEquals(3, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** Back unwinds the tabs tapped (a tab tapped twice counts twice); the forum first steps back in its pages. */
    @Test
    public void backStepsThroughTheTabHistory() throws Exception {
        PortalActivity activity = portal(PortalActivity.TAB_JD, null);
        // Four taps, game counted twice, mean five back steps to come back to jd.
        int[] taps = {R.id.bbs, R.id.game, R.id.game, R.id.bbs};
        for (int id : taps) {
            tap(activity, id);
        }
        WebView web = activity.findViewById(R.id.webView);
        load(web);
        // Following a board link inside the forum loads a second page, so the forum has a page to
        // go back to.
        follow(web, ApiAdapter.getBbsUrl() + "?board=1");
        assertTrue(load(web).contains("攻略心得"));

        // The first back goes back inside the forum while bbs stays shown. Then game, game and bbs
        // unwind the taps, and the fifth returns to jd.
        String[] pages = {"bbs", "game", "game", "bbs", "jd"};
        for (String page : pages) {
            tap(activity, 0);
            assertEquals(page, shown(activity));
        }
        // Only the first back went to the web view; the rest switched tabs.
        assertEquals(1, engine(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // On jd with no tab history left, back finishes the portal.
        tap(activity, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the notice wraps to the lines a device measures
    public void jdPageScrollsItsNotice() throws Exception {
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // The notice box is 0.377 of the screen width, cut to an int: a 320 px screen gives 120.
        assertEquals((int) (width * 0.377), portal(PortalActivity.TAB_JD, null).findViewById(R.id.zmwarp).getLayoutParams().width);

        JdActivity activity = Robolectric.buildActivity(JdActivity.class).setup().get();
        // After 400 ms of frames the notice has scrolled, so its scrollY is above 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(activity.findViewById(R.id.zmwarp).getScrollY() > 0);
        tap(activity, 0);
        assertTrue(activity.isFinishing());
    }

    /** The forum opens the pushed page with the open headers; a link of the app's own kind routes. */
    @Test
    public void forumOpensThePushedPage() throws Exception {
        login("ann");
        PortalActivity activity = portal(PortalActivity.TAB_BBS, ApiAdapter.getActivityUrl());
        WebView web = activity.findViewById(R.id.webView);
        assertEquals(ApiAdapter.getActivityUrl(), engine(web).getLastLoadedUrl());
        // The open passport ticket and inapp set to 1 go as headers with the first load.
        assertEquals(AuthTicket.OpenPassportToken, engine(web).getLastAdditionalHttpHeaders().get("OMGPASSPORTTICKET"));
        assertEquals("1", engine(web).getLastAdditionalHttpHeaders().get("inapp"));
        Matcher link = Pattern.compile("href=\"(startup://[^\"]+)\"").matcher(load(web));
        assertTrue(link.find());
        follow(web, link.group(1));
        assertEquals("com.galratro.android.activities.LoginActivity", started(activity));

        // Back from another tab comes to the pushed page again.
        tap(activity, R.id.game);
        tap(activity, 0);
        assertEquals("bbs", shown(activity));
        // Back from the game tab returns to bbs, and the forum still shows the pushed page.
        assertEquals(ApiAdapter.getActivityUrl(), engine(web).getLastLoadedUrl());

        // The forum tab opened again shows the forum itself.
        tap(activity, R.id.game);
        tap(activity, R.id.bbs);
        // Opening the forum tab afresh loads the forum's own URL and drops the pushed page.
        assertEquals(ApiAdapter.getBbsUrl(), engine(web).getLastLoadedUrl());
    }

    @Test
    public void gamesListAndAGamePage() throws Exception {
        login("ann");
        PortalActivity activity = portal(PortalActivity.TAB_GAME, null);
        ListView list = activity.findViewById(R.id.listview);
        // The server lists three games; row 0 shows its player count.
        await(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("参与人数：1280人", ((TextView) row.findViewById(R.id.playercount)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        GameDetailActivity game = Robolectric.buildActivity(GameDetailActivity.class, opened).setup().get();
        // The game page asks for landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        WebView web = game.findViewById(R.id.webView);
        // The game page loads the server's goto URL for the game name, with an empty second
        // argument, plus whatever follows it.
        assertTrue(engine(web).getLastLoadedUrl().startsWith(ApiAdapter.getGotoUrl("星海远征", "")));
        // load's re-encoding lets the game name in that URL reach the server.
        assertTrue(load(web).contains("驾驶战舰探索星海的策略游戏"));
        tap(game, 0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void aboutShowsTheAppAndItsPage() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version line begins with 版本 and a space.
        assertTrue(((TextView) activity.findViewById(R.id.version)).getText().toString().startsWith("版本 "));
        assertTrue(load(activity.findViewById(R.id.webView)).contains("关于我们"));
        tap(activity, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageShowsItsTitleOpensImagesAndShares() throws Exception {
        login("ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "活动页").putExtra("url", ApiAdapter.getAppinfoUrl()).putExtra("backtoindex", true);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.toolbar_title);
        assertEquals("活动页", title.getText().toString());
        // The toolbar's own title stays null, so the title shows only in the toolbar_title view.
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        WebView web = activity.findViewById(R.id.webView);
        load(web);
        // The page's title, reported through the chrome client, replaces the title given in the
        // extras.
        assertEquals("应用信息", title.getText().toString());

        // The page's script bridge: an image tap opens the gallery at that image.
        Object bridge = engine(web).getJavascriptInterface("omgapp");
        String first = server.url() + "/img/a.png", second = server.url() + "/img/b.png";
        // openPhoto takes all image URLs joined by commas plus the one tapped. The gallery gets
        // the list of 2, with the second image as curr.
        bridge.getClass().getMethod("openPhoto", String.class, String.class).invoke(bridge, first + "," + second, second);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.galratro.android.activities.GalleryActivity", gallery.getComponent().getClassName());
        assertEquals(2, ((List<?>) gallery.getSerializableExtra("list")).size());
        assertEquals(second, ((MediaItem) gallery.getSerializableExtra("curr")).Url);

        // Sharing with an image: WeChat answers once through the app's callback screen, QQ with its listener.
        Method share = bridge.getClass().getMethod("shareTitleImageUrl", String.class, String.class, String.class);
        int[] targets = {R.id.view_share_weixin, R.id.view_share_qq, R.id.view_share_weibo};
        for (int target : targets) {
            // Each round opens the share dialog with a title, an image on the test server and the
            // page URL, and tapping a target must close it.
            share.invoke(bridge, "好文", server.url() + "/img/" + target + ".png", ApiAdapter.getAppinfoUrl());
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(target).performClick();
            assertFalse(dialog.isShowing());
        }
        // Volley's image loader hands its answers on after a delay: the clock runs, a while longer
        // than WeChat takes to answer once.
        long[] end = {Long.MAX_VALUE};
        await(() -> {
            // Each round lets 50 ms of the main looper's clock pass, so the image loader's delayed
            // answers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The first start recorded on the application sets a deadline 500 ms of wall time
            // later.
            if (end[0] == Long.MAX_VALUE && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                end[0] = System.currentTimeMillis() + 500;
            }
            // True only after the deadline, which gives a second start time to appear.
            return System.currentTimeMillis() > end[0];
        });
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("com.galratro.android.wxapi.WXEntryActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Exactly one start happened: the WeChat callback screen, and nothing after it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(activity, 0);
        // With backtoindex set, back starts Main1Activity and finishes the page.
        assertEquals("com.galratro.android.activities.Main1Activity", started(activity));
        assertTrue(activity.isFinishing());
    }

    /** A page calls the share bridge on the engine's own thread: the dialog opens on the UI thread. */
    @Test
    public void aShareFromThePagesThreadOpensTheDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", ApiAdapter.getAppinfoUrl());
        WebView web = Robolectric.buildActivity(WebActivity.class, intent).setup().get().findViewById(R.id.webView);
        Object bridge = engine(web).getJavascriptInterface("omgapp");
        Method share = bridge.getClass().getMethod("shareTitleImageUrl", String.class, String.class, String.class);
        // Calls the bridge from a separate thread, as the engine's own thread would, with an empty
        // image URL.
        Thread page = new Thread(() -> {
            try {
                share.invoke(bridge, "好文", "", ApiAdapter.getAppinfoUrl());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        page.start();
        // join makes sure the call has returned before the main looper runs, so the dialog can
        // only come from work it posted.
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog shows only after the main looper ran, so the bridge posted the dialog there.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A video leaves full screen, and the engine's second hide finds the page already back. */
    @Test
    public void fullScreenVideoHidesTwice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", ApiAdapter.getAppinfoUrl());
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        View content = activity.findViewById(R.id.fragment);
        // The parent of the page's content is kept to check where the video goes and that the
        // content comes back.
        ViewGroup parent = (ViewGroup) content.getParent();
        android.webkit.WebChromeClient chrome = engine(activity.findViewById(R.id.webView)).getWebChromeClient();
        View video = new View(activity);
        chrome.onShowCustomView(video, () -> { });
        // While full screen, the video sits in the content's parent.
        assertEquals(parent, video.getParent());
        chrome.onHideCustomView();
        // The second hide comes with no custom view showing and must change nothing.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        // After both hides the video is removed, and the content is in its parent again.
        assertEquals(parent, content.getParent());
    }
}
