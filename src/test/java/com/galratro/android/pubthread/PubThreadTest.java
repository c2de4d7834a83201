/*
 * Exercises composing a thread with the emoji panel and publishing it from the feed, then the
 * refusal paths: blank text, a server refusal, a stopped server and an HTML error page. publish is
 * shared with PubThreadAttachTest. It fires the publish menu action and advances the main looper
 * 500 ms so the delayed upload begins, after which tests wait for the success or error event. Each
 * test logs in first, because the server ties threads to the logged-in user.
 */
package com.galratro.android.pubthread;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.activities.PubThreadActivity;
import com.galratro.android.activities.SaohuaActivity;
import com.galratro.android.api.Config;
import com.galratro.android.api.getThreads.GetThreadsSuccessEvent;
import com.galratro.android.api.pubthread.PubThreadErrorEvent;
import com.galratro.android.api.pubthread.PubThreadSuccessEvent;
import com.galratro.android.dtos.LstAppThreadInfo;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;
import backend.ThreadsArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a thread with emoji and publishing it from the feed; the screen's and the upload's refusals. */
public class PubThreadTest extends AppTest {
    /**
     * The expected text is "hello " followed by the first emoji of the panel's grid. Tapping items
     * 0 and 1 and then backspace must leave exactly this, so backspace removes the second emoji
     * whole.
     */
    static final String TEXT = "hello \uD83D\uDE00";

    /** Taps the publish action and runs the 500 ms until the upload starts. */
    static void publish(PubThreadActivity activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_pubthread));
        // Without idling the main looper, the upload never starts and awaitEvent would find
        // nothing to wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void publishesFromTheFeedWithEmoji() throws Exception {
        login("alice");
        ActivityController<SaohuaActivity> feedController = Robolectric.buildActivity(SaohuaActivity.class).setup();
        SaohuaActivity feed = feedController.get();
        awaitEvent(GetThreadsSuccessEvent.class);
        // The feed's publish action must open the publish screen. Its intent is reused to build
        // that screen.
        feed.onOptionsItemSelected(new RoboMenuItem(R.id.action_pubthread));
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(PubThreadActivity.class.getName(), intent.getComponent().getClassName());
        feedController.pause();
        PubThreadActivity activity = Robolectric.buildActivity(PubThreadActivity.class, intent).setup().get();

        EditText content = (EditText) activity.findViewById(R.id.content);
        content.setText("hello ");
        content.setSelection(6);
        click(activity.findViewById(R.id.btnIcon));
        // The first page of emojis is the child at index 0 of the emojis container.
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(R.id.emojis_grid)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        activity.findViewById(R.id.emojis_backspace).performClick();
        assertEquals(TEXT, content.getText().toString());
        // Opening the plus panel hides the emoji panel, so only one panel shows at a time.
        click(activity.findViewById(R.id.btnPlus));
        assertEquals(View.GONE, activity.findViewById(R.id.emojiconswarp).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pluswarp).getVisibility());

        publish(activity);
        awaitEvent(PubThreadSuccessEvent.class);
        // The progress dialog's last message reaches 100/100 once the upload completes.
        assertEquals("正在发表...100/100", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The server stores the emoji intact, without breaking the character pair.
        assertEquals(TEXT, server.area(ThreadsArea.class).thread(1).content);

        // The feed's "sao" fragment refreshes after publishing and lists the new thread as its
        // only item.
        final ListView list = ((PullToRefreshLoadMoreListView) feed.getSupportFragmentManager().findFragmentByTag("sao")
                .getView().findViewById(R.id.listview)).getRefreshableView();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(TEXT, ((LstAppThreadInfo) list.getAdapter().getItem(0)).Content);
    }

    @Test
    public void refusesEmptyTextAndReportsRefusalsAndFailures() throws Exception {
        Store.User alice = login("alice");
        PubThreadActivity activity = Robolectric.buildActivity(PubThreadActivity.class).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.content);

        // Whitespace-only text counts as empty. A toast appears and no progress dialog is created,
        // so the check runs before any upload.
        content.setText("  \n ");
        publish(activity);
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A server-side refusal still arrives as a success event, but it shows the refusal toast,
        // dismisses the dialog and leaves the screen open.
        alice.info.PubThreadAble = false;
        content.setText("hi");
        publish(activity);
        awaitEvent(PubThreadSuccessEvent.class);
        assertEquals("你暂时不能发帖", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server stopped, the error event and the network-failure toast appear, and no
        // thread is stored for alice.
        server.stop();
        publish(activity);
        awaitEvent(PubThreadErrorEvent.class);
        assertEquals(Config.NetErrorSendFail, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, server.area(ThreadsArea.class).threadCount(alice));
    }

    /** An error page in place of the upload's answer is reported as a failure. */
    @Test
    public void anErrorPageForTheUploadIsAFailure() throws Exception {
        login("alice");
        // An HTML page in place of the expected reply produces the same error event and toast as a
        // network failure.
        server.on("/app/pubthread", call -> call.html("<html><body>502 Bad Gateway</body></html>"));
        PubThreadActivity activity = Robolectric.buildActivity(PubThreadActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.content)).setText("hi");
        publish(activity);
        awaitEvent(PubThreadErrorEvent.class);
        assertEquals(Config.NetErrorSendFail, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
