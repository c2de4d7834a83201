/*
 * Checks the thread feed screens against the test server's ThreadsArea: paging, refresh, likes,
 * the publish action and mention spans. Threads are added on the server before the activity is
 * built, and the feed list is reached through the "sao" fragment's pull-to-refresh view. Rows come
 * from the adapter's getView with no convertView, so each check reads a freshly bound row. Paging
 * progress is measured by counting GetThreadsSuccessEvent entries in the inherited events list,
 * which records the app's bus events.
 */
package com.galratro.android.threads;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.api.getThreads.GetThreadsSuccessEvent;
import com.galratro.android.activities.PubThreadActivity;
import com.galratro.android.activities.Saohua1Activity;
import com.galratro.android.activities.SaohuaActivity;
import com.galratro.android.activities.SaohuaFragment;
import com.galratro.android.activities.UserActivity;
import com.galratro.android.views.MentionSpan;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import backend.Store;
import backend.ThreadsArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends AppTest {

    private ThreadsArea threads() {
        return server.area(ThreadsArea.class);
    }

    private static PullToRefreshLoadMoreListView feed(SaohuaActivity activity) {
        // The fragment is found by its tag; the same activity also holds a page tagged "qa".
        SaohuaFragment fragment = (SaohuaFragment) activity.getSupportFragmentManager().findFragmentByTag("sao");
        return (PullToRefreshLoadMoreListView) fragment.getView().findViewById(R.id.listview);
    }

    /**
     * isInstance also counts subclasses; an empty events list gives 0.
     */
    private int count(Class<?> type) {
        int count = 0;
        for (Object event : events) {
            count += type.isInstance(event) ? 1 : 0;
        }
        return count;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row, so rows read here never share
        // views with those on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsRowsAndPagesWithoutRepeatsOrSkips() throws Exception {
        // 22 threads by alice plus bob's top make 23, which at 10 a page gives pages of 10, 10 and
        // 3, then an empty fourth.
        Store.User alice = server.store.addUser("alice", "secret1", null);
        Store.User bob = server.store.addUser("bob", "secret1", null);
        for (int i = 1; i <= 22; i++) {
            threads().addThread(alice, "thread " + i);
        }
        ThreadsArea.Thread top = threads().addThread(bob, "top");
        threads().addComment(top, alice, "nice", null);
        // Adding alice's id to likers directly gives top a like count of 1 without going through
        // the app.
        top.likers.add(alice.info.UserId);

        SaohuaActivity activity = Robolectric.buildActivity(SaohuaActivity.class).setup().get();
        PullToRefreshLoadMoreListView feed = feed(activity);
        final ListView list = feed.getRefreshableView();
        // The first page holds 10 rows, newest first, so top, added last, is row 0.
        await(() -> list.getAdapter().getCount() == 10);
        View first = row(list, 0);
        assertEquals("bob", text(first, R.id.thread_name));
        assertEquals("top", text(first, R.id.thread_content));
        assertEquals("1", text(first, R.id.likecount));
        assertEquals("1", text(first, R.id.commentcount));
        ListView hot = (ListView) first.findViewById(R.id.listView);
        // The row's inner list shows the thread's comments; its first row holds alice's.
        assertEquals("nice", text(hot.getAdapter().getView(0, null, hot), R.id.textView2));

        // A thread published between two pages moves nothing: the next page starts below the last one shown.
        threads().addThread(bob, "late");
        feed.autoLoadMore();
        await(() -> list.getAdapter().getCount() == 20);
        feed.autoLoadMore();
        await(() -> list.getAdapter().getCount() == 23);
        // The empty page after the last ends paging: no further page is asked for.
        feed.autoLoadMore();
        // The fourth request comes back empty: a fourth success event and no new rows.
        await(() -> count(GetThreadsSuccessEvent.class) == 4);
        feed.autoLoadMore();
        // The sleep gives a request, had one been sent, time to return before the looper is
        // drained; the count staying at 4 shows none was.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, count(GetThreadsSuccessEvent.class));
        Set<String> shown = new HashSet<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(text(row(list, i), R.id.thread_content));
        }
        assertEquals(23, shown.size());
        // thread 1, the oldest, is on the last page; late stays out until a refresh.
        assertTrue(shown.contains("thread 1") && !shown.contains("late"));

        // A refresh starts again from the first page, now headed by late, and leaves 10 rows.
        feed.setRefreshing();
        await(() -> list.getAdapter().getCount() == 10);
        assertEquals("late", text(row(list, 0), R.id.thread_content));
    }

    @Test
    public void publishActionShowsForAllowedUserAndHidesOnQaPage() throws Exception {
        SaohuaActivity visitorScreen = Robolectric.buildActivity(SaohuaActivity.class).setup().get();
        // A visitor's toolbar has no publish item at all, so findItem returns null.
        assertNull(((Toolbar) visitorScreen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_pubthread));

        login("alice");
        SaohuaActivity activity = Robolectric.buildActivity(SaohuaActivity.class).setup().get();
        MenuItem publish = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_pubthread);
        assertTrue(publish.isVisible());
        // Calling onOptionsItemSelected directly runs the activity's own menu handling, which
        // starts the publish screen.
        activity.onOptionsItemSelected(publish);
        assertEquals(PubThreadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The second child of the segmented group switches to the "qa" page; the switch runs
        // through posted work, hence the idle.
        RadioButton qa = (RadioButton) ((android.view.ViewGroup) activity.findViewById(R.id.segmented2)).getChildAt(1);
        qa.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same MenuItem object is hidden, not removed, once the "qa" page shows.
        assertFalse(publish.isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("qa").isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("sao").isHidden());
    }

    /** Recreated (the screen turned), the screen keeps its one pair of pages and still switches them. */
    @Test
    public void recreatedScreenSwitchesItsRestoredPages() {
        ActivityController<SaohuaActivity> controller = Robolectric.buildActivity(SaohuaActivity.class).setup();
        // recreate rebuilds the activity from its saved state; two fragments, not four, shows the
        // restored pair was reused rather than joined by a new one.
        controller.recreate();
        SaohuaActivity activity = controller.get();
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        ((android.view.ViewGroup) activity.findViewById(R.id.segmented2)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // After the switch, only the page tagged "qa" is visible and every other page is
            // hidden.
            assertEquals("qa".equals(page.getTag()), page.isVisible());
        }
    }

    @Test
    public void likeAndUnlikeFromARowSurviveARefresh() throws Exception {
        Store.User alice = login("alice");
        ThreadsArea.Thread thread = threads().addThread(server.store.addUser("bob", "secret1", null), "hello");
        Saohua1Activity activity = Robolectric.buildActivity(Saohua1Activity.class).setup().get();
        PullToRefreshLoadMoreListView feed = (PullToRefreshLoadMoreListView) activity.findViewById(R.id.listview);
        final ListView list = feed.getRefreshableView();
        await(() -> list.getAdapter().getCount() == 1);

        View row = row(list, 0);
        // The row's count changes at once; the server learns of the like later, hence the wait on
        // its likers.
        row.findViewById(R.id.layoutLike).performClick();
        assertEquals("1", text(row, R.id.likecount));
        await(() -> thread.likers.contains(alice.info.UserId));

        feed.setRefreshing();
        // The second success event is the refresh's reply, so the row read next is bound to the
        // refreshed data.
        await(() -> count(GetThreadsSuccessEvent.class) == 2);
        row = row(list, 0);
        // The like comes back from the server in the refresh, so the row shows 1 and the next
        // click unlikes.
        assertEquals("1", text(row, R.id.likecount));
        row.findViewById(R.id.layoutLike).performClick();
        assertEquals("0", text(row, R.id.likecount));
        await(() -> thread.likers.isEmpty());
    }

    @Test
    public void visitorMustLogInToLike() throws Exception {
        ThreadsArea.Thread thread = threads().addThread(server.store.addUser("bob", "secret1", null), "hello");
        SaohuaActivity activity = Robolectric.buildActivity(SaohuaActivity.class).setup().get();
        final ListView list = feed(activity).getRefreshableView();
        await(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        row.findViewById(R.id.layoutLike).performClick();
        // The visitor gets a toast, the count stays 0 and the server's likers stay empty.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(row, R.id.likecount));
        assertTrue(thread.likers.isEmpty());
    }

    /** "@name" up to a space, colon, full stop, comma or the end becomes a span that opens that user's page; the punctuation stays. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the spans are drawn from the text's measured size
    public void mentionsBecomeSpansThatOpenTheUser() throws Exception {
        // The content mixes an ASCII colon with a full-width comma and a full-width full stop;
        // each ends a mention.
        threads().addThread(server.store.addUser("bob", "secret1", null), "hi @carol: look，@dave。");
        SaohuaActivity activity = Robolectric.buildActivity(SaohuaActivity.class).setup().get();
        final ListView list = feed(activity).getRefreshableView();
        await(() -> list.getAdapter().getCount() == 1);
        TextView content = (TextView) row(list, 0).findViewById(R.id.thread_content);
        Spanned text = (Spanned) content.getText();
        // A space is inserted after each name, so "@carol:" reads "@carol :", and the punctuation
        // itself stays.
        assertEquals("hi @carol : look，@dave 。", text.toString());
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        assertEquals(2, spans.length);
        // Each span covers the at sign, the name and the inserted space.
        assertEquals("@carol ", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("@dave ", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        // Clicking a span starts UserActivity with the name, without its at sign, in the username
        // extra.
        spans[0].onClick(content);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("carol", intent.getStringExtra("username"));
    }
}
