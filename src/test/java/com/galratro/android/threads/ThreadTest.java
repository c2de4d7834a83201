/*
 * Follows threads from the feed into ThreadDetailActivity, and from there to user pages, the
 * gallery, the video screen and voice playback, all against the test server's ThreadsArea and
 * Store. Each test adds users, threads, comments or media on the server, builds an activity with
 * Robolectric, and waits with await or awaitEvent until the list or view it checks is filled. Rows
 * come from the adapter's getView, either new or, to check rebinding, with an earlier row passed
 * back as convertView. The media test collects every player the app creates through
 * ShadowMediaPlayer's create listener and gives each source a 3000 ms duration.
 */
package com.galratro.android.threads;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.activities.GalleryActivity;
import com.galratro.android.activities.SaohuaActivity;
import com.galratro.android.activities.SaohuaFragment;
import com.galratro.android.activities.ThreadDetailActivity;
import com.galratro.android.activities.UserActivity;
import com.galratro.android.activities.VideoActivity;
import com.galratro.android.api.getUserInfo.GetUserinfoSuccessEvent;
import com.galratro.android.api.getUserThreadList.GetUserThreadsSuccessEvent;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.utils.AudioPlayer;
import com.galratro.android.events.AddAttentionEvent;
import com.galratro.android.events.RemoveAttentionEvent;
import com.galratro.android.utils.Navigator;
import com.galratro.android.views.ReplyEditText;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Store;
import backend.ThreadsArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ThreadTest extends AppTest {

    private ThreadsArea threads() {
        return server.area(ThreadsArea.class);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView list(android.app.Activity activity) {
        // Both the detail and the user screens keep their list under R.id.listview as a
        // pull-to-refresh view; the adapter sits on the ListView inside it.
        return ((PullToRefreshLoadMoreListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a reply shows its "@author" as a drawn mention
    public void threadFromARowShowsPagedCommentsAndTakesCommentsRepliesAndLikes() throws Exception {
        Store.User alice = login("alice");
        Store.User bob = server.store.addUser("bob", "secret1", null);
        ThreadsArea.Thread thread = threads().addThread(bob, "hello");
        // Twelve comments at ten a page: the first load shows the thread plus c12 down to c3, 11
        // rows, and the second page adds c2 and c1, 13 rows.
        for (int i = 1; i <= 12; i++) {
            threads().addComment(thread, bob, "c" + i, null);
        }
        SaohuaActivity feed = Robolectric.buildActivity(SaohuaActivity.class).setup().get();
        SaohuaFragment fragment = (SaohuaFragment) feed.getSupportFragmentManager().findFragmentByTag("sao");
        final ListView feedList = ((PullToRefreshLoadMoreListView) fragment.getView().findViewById(R.id.listview)).getRefreshableView();
        await(() -> feedList.getAdapter().getCount() == 1);
        // A click on the feed row starts the detail screen; that intent builds the activity below,
        // so its extras reach it.
        row(feedList, 0).performClick();
        Intent intent = shadowOf(feed).getNextStartedActivity();

        ThreadDetailActivity activity = Robolectric.buildActivity(ThreadDetailActivity.class, intent).setup().get();
        final ListView list = list(activity);
        // Row 0 is the thread itself and the comments follow it, newest first.
        await(() -> list.getAdapter().getCount() == 11);
        assertEquals("hello", text(row(list, 0), R.id.thread_content));
        assertEquals("c12", text(row(list, 1), R.id.thread_content));
        ((PullToRefreshLoadMoreListView) activity.findViewById(R.id.listview)).autoLoadMore();
        await(() -> list.getAdapter().getCount() == 13);
        assertEquals("c1", text(row(list, 12), R.id.thread_content));

        ReplyEditText input = (ReplyEditText) activity.findViewById(R.id.sendcommentContent);
        // Whitespace-only text counts as empty: a toast and no comment sent.
        input.setText("  ");
        activity.findViewById(R.id.sendComment).performClick();
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());

        // Clicking a comment row makes the next comment a reply to it, named in the input's hint
        // by its author.
        row(list, 1).performClick();
        assertEquals("回复 bob：", input.getHint().toString());
        input.setText("me too");
        activity.findViewById(R.id.sendComment).performClick();
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply is the 13th comment on the server, index 12, with floor 13 and replyTo set to
        // c12.
        ThreadsArea.Comment reply = thread.comments.get(12);
        assertEquals("me too", reply.content);
        assertEquals(13, reply.floor);
        assertEquals("c12", reply.replyTo.content);
        // The reply now sits at row 1, its content followed by the mark for whom it answers, and
        // the thread row's comment count reads 13.
        assertEquals("me too//回复@bob ", text(row(list, 1), R.id.thread_content));
        assertEquals("13", text(row(list, 0), R.id.commentcount));

        // Row 2 is now c12, which is index 11 in the server's list, hence comments.get(11) below.
        View likeLayout = row(list, 2).findViewById(R.id.layoutLike);
        likeLayout.performClick();
        assertEquals("1", text(likeLayout, R.id.likecount));
        await(() -> thread.comments.get(11).likers.contains(alice.info.UserId));
        // The thread's own like, as a feed row's.
        likeLayout = row(list, 0).findViewById(R.id.layoutLike);
        likeLayout.performClick();
        assertEquals("1", text(likeLayout, R.id.likecount));
        await(() -> thread.likers.contains(alice.info.UserId));
        likeLayout.performClick();
        assertEquals("0", text(likeLayout, R.id.likecount));
        await(() -> thread.likers.isEmpty());

        row(list, 0).findViewById(R.id.thread_head).performClick();
        // Clicking the thread's head opens its author's page, named in the username extra.
        assertEquals("bob", shadowOf(activity).getNextStartedActivity().getStringExtra("username"));
    }

    @Test
    public void threadOpensByIdAndAnUnknownIdIsToldSo() throws Exception {
        ThreadsArea.Thread thread = threads().addThread(server.store.addUser("bob", "secret1", null), "by id");
        SaohuaActivity from = Robolectric.buildActivity(SaohuaActivity.class).setup().get();
        // Navigator opens the detail screen by id alone, so the screen must fetch the thread
        // itself.
        new Navigator(from).openThreadDetail(thread.id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ThreadDetailActivity activity = Robolectric.buildActivity(ThreadDetailActivity.class, intent).setup().get();
        final ListView list = list(activity);
        // Row 0 is an empty view until the thread has come.
        await(() -> row(list, 0).findViewById(R.id.thread_content) != null);
        assertEquals("by id", text(row(list, 0), R.id.thread_content));
        row(list, 0).findViewById(R.id.layoutLike).performClick();
        // No one is logged in here, so a like only shows the toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // No thread on the server has id 99, so the screen answers with a toast.
        Robolectric.buildActivity(ThreadDetailActivity.class, new Intent().putExtra("id", 99)).setup();
        await(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void userPageShowsThreadsAndFollows() throws Exception {
        Store.User alice = login("alice");
        Store.User bob = server.store.addUser("bob", "secret1", null);
        for (int i = 1; i <= 12; i++) {
            threads().addThread(bob, "b" + i);
        }
        threads().addThread(alice, "not bob's");
        Intent intent = new Intent().putExtra("username", "bob");
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        // The name is set when the user info arrives.
        await(() -> "bob".equals(((TextView) activity.findViewById(R.id.name)).getText().toString()));
        // Only bob's 12 threads are counted, not alice's; no followers or follows yet.
        assertEquals("粉丝 : 0   丨   关注 : 0   丨   贴子数 : 12", text(activity, R.id.midtext));

        ((TabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("SAO话");
        final ListView list = list(activity);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        ((PullToRefreshLoadMoreListView) activity.findViewById(R.id.listview)).autoLoadMore();
        // Pages of 10 and 2; b1, the oldest, ends up last at position 11.
        await(() -> list.getAdapter().getCount() == 12);
        assertEquals("b1", text(row(list, 11), R.id.thread_content));

        // The button label flips at once; the server is told afterwards, so the follow reaches
        // alice.follows later.
        activity.findViewById(R.id.gz).performClick();
        assertEquals("取消关注", text(activity, R.id.gz));
        // awaitEvent returns the event itself, whose Attention names the followed user.
        assertEquals("bob", awaitEvent(AddAttentionEvent.class).Attention.UserName);
        await(() -> alice.follows.contains(bob.info.UserId));
        UserActivity again = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        // A fresh page for bob reads his follower count from the server, now 1.
        await(() -> text(again, R.id.midtext).startsWith("粉丝 : 1   丨"));

        again.findViewById(R.id.gz).performClick();
        assertEquals("关注", text(again, R.id.gz));
        // The removal is announced with bob's id; the cast compares both sides as Integer objects.
        assertEquals(bob.info.UserId, (Integer) awaitEvent(RemoveAttentionEvent.class).UserId);
        await(() -> alice.follows.isEmpty());
    }

    @Test
    public void userPageRefusesSelfFollowAndClosesForNoSuchUser() throws Exception {
        login("alice");
        UserActivity self = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("username", "alice")).setup().get();
        // The layout's button already reads 关注: the user's own info must have come.
        awaitEvent(GetUserinfoSuccessEvent.class);
        self.findViewById(R.id.gz).performClick();
        assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());

        UserActivity nobody = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("username", "nobody")).setup().get();
        // For an unknown name the page closes itself and shows a toast.
        await(nobody::isFinishing);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    /** A refresh rebinds the rows shown; a row of several pictures reused for one takes that one's height. */
    @Test
    public void userPageRowsFollowARefreshAndTheirThread() throws Exception {
        Store.User bob = server.store.addUser("bob", "secret1", null);
        // One thread with one picture and a newer one with four, so "many" is row 0 and "one" row
        // 1.
        threads().addThread(bob, "one").media.add(media(1, 0, "/img/a.png", "/img/a.png", null));
        ThreadsArea.Thread many = threads().addThread(bob, "many");
        for (int i = 2; i <= 5; i++) {
            many.media.add(media(i, 0, "/img/a.png", "/img/a.png", null));
        }
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("username", "bob")).setup().get();
        ((TabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("SAO话");
        final ListView list = list(activity);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 0's view is kept, to be passed back as convertView after the refresh.
        View row = row(list, 0);
        threads().addComment(many, bob, "new", null);
        // Clearing events makes awaitEvent wait for the refresh's reply, not the first load's.
        events.clear();
        ((PullToRefreshLoadMoreListView) activity.findViewById(R.id.listview)).setRefreshing();
        awaitEvent(GetUserThreadsSuccessEvent.class);
        // Rebinding the kept view to position 0 shows the new comment count of 1, so a recycled
        // row follows the refreshed data.
        assertEquals("1", text(list.getAdapter().getView(0, row, list), R.id.commentcount));

        int single = row(list, 1).findViewById(R.id.thread_gridView).getLayoutParams().height;
        // The four-picture row reused for the one-picture thread must size its grid as a freshly
        // made one-picture row does.
        assertEquals(single, list.getAdapter().getView(1, row, list).findViewById(R.id.thread_gridView).getLayoutParams().height);
    }

    /**
     * In these tests type 0 is a picture, 1 a video and 2 a voice; Length is set only for voices.
     */
    private MediaItem media(int id, int type, String url, String face, Integer length) {
        MediaItem item = new MediaItem();
        item.MediaItemId = id;
        item.Type = type;
        // server.absolute turns a path into a full URL on the test server.
        item.Url = server.absolute(url);
        item.Face = server.absolute(face);
        item.Length = length;
        return item;
    }

    @Test
    public void galleryOpenedWithoutAListShowsNoPageAndSavesNothing() {
        // An intent without a list gives the pager no pages; save must then neither fail nor close
        // the screen.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent()).setup().get();
        assertEquals(0, ((ViewPager) gallery.findViewById(R.id.viewPager)).getAdapter().getCount());
        click(gallery, R.id.save);
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void mediaOpenGalleryAndVideoAndVoicesPlayOneAtATimeUntilPaused() throws Exception {
        Store.User bob = server.store.addUser("bob", "secret1", null);
        ThreadsArea.Thread pictures = threads().addThread(bob, "pictures");
        pictures.media.add(media(1, 0, "/img/a.png", "/img/a.png", null));
        pictures.media.add(media(2, 0, "/img/b.png", "/img/b.png", null));
        // putFile stores the bytes on the server and returns their path; the video's face is a
        // picture.
        pictures.media.add(media(3, 1, server.store.putFile("clip.mp4", new byte[]{1}), "/img/face.png", null));
        for (int i = 4; i <= 5; i++) {
            // Two voice threads of 3000 ms each, added after the pictures, so they come first in
            // the feed.
            threads().addThread(bob, "voice").media.add(
                    media(i, 2, server.store.putFile("voice.3000.mp3", new byte[]{(byte) i}), null, 3000));
        }
        // Every source reports a 3000 ms duration, so players can prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Each player the app creates adds its shadow, so players.get(n) is the n-th player made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<SaohuaActivity> controller = Robolectric.buildActivity(SaohuaActivity.class).setup();
        SaohuaActivity feed = controller.get();
        SaohuaFragment fragment = (SaohuaFragment) feed.getSupportFragmentManager().findFragmentByTag("sao");
        final ListView list = ((PullToRefreshLoadMoreListView) fragment.getView().findViewById(R.id.listview)).getRefreshableView();
        // Newest first: the two voice threads at rows 0 and 1, the pictures at row 2.
        await(() -> list.getAdapter().getCount() == 3);

        GridView grid = (GridView) row(list, 2).findViewById(R.id.thread_gridView);
        final ImageView second = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.image);
        // Volley's image loader hands its replies over 100 ms later.
        await(() -> {
            // Each poll advances 100 ms so the loader's delayed delivery runs, then checks the
            // loaded bitmap's width.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth() == 64;
        });
        second.performClick();
        Intent gallery = shadowOf(feed).getNextStartedActivity();
        GalleryActivity galleryActivity = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        // Clicking the second picture opens the gallery at index 1, shown as 2/2; the video is not
        // one of its pages.
        assertEquals("2/2", text(galleryActivity, R.id.pageno));
        ViewPager pager = (ViewPager) galleryActivity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // Gallery pages are tagged with their index, so the current page is found by tag 1.
        final ImageView page = (ImageView) pager.findViewWithTag(1);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 64;
        });

        // Grid index 2 is the video; clicking its image opens VideoActivity.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.image).performClick();
        Intent video = shadowOf(feed).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        Robolectric.buildActivity(VideoActivity.class, video).setup();

        // The rows on screen hold the voice views that hear the bus.
        list.getChildAt(0).findViewById(R.id.imagewarp).performClick();
        await(() -> players.size() == 1 && players.get(0).isReallyPlaying());
        list.getChildAt(1).findViewById(R.id.imagewarp).performClick();
        await(() -> players.size() == 2 && players.get(1).isReallyPlaying());
        // Starting the second voice ends the first player, so only one plays at a time.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        controller.pause();
        // Pausing the feed ends the playing player and clears AudioPlayer.isPlaying.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        assertFalse(AudioPlayer.isPlaying);
    }
}
