/*
 * Drives the me area of the app against the test server from AppTest. Each test seeds server.store
 * with users, follows, threads and messages, logs in, opens a screen with Robolectric, and waits
 * with await until the server's answers reach the views. The me tab's unread count races with the
 * making of its toolbar menu. myInfo fixes the order by holding the store's lock, while meTab and
 * shownMenu stop before the window is visible to test the other order. Screens that start others
 * are checked through the intents the shadow records, and changes are checked in the store's own
 * objects.
 */
package com.galratro.android.portal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.framework.commonlib.views.ClipImageLayout;
import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.activities.AboutActivity;
import com.galratro.android.activities.FeedbackActivity;
import com.galratro.android.activities.ModifyHeadActivity;
import com.galratro.android.activities.ModifyProfileActivity;
import com.galratro.android.activities.MyAttentionsActivity;
import com.galratro.android.activities.MyFansActivity;
import com.galratro.android.activities.MyGoldsActivity;
import com.galratro.android.activities.MyMsgsActivity;
import com.galratro.android.activities.MyProfileActivity;
import com.galratro.android.activities.PortalActivity;
import com.galratro.android.activities.SettingsActivity;
import com.galratro.android.activities.ThreadDetailActivity;
import com.galratro.android.activities.UserActivity;
import com.galratro.android.api.getMsgCount.GetMsgCountErrorEvent;
import com.galratro.android.api.getMsgCount.GetMsgCountSuccessEvent;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.models.CurrUser;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import backend.ProfileArea;
import backend.Store;
import backend.ThreadsArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My info, profile, avatar, messages, follows, fans, feedback and settings. */
public class MyPagesTest extends AppTest {

    private static <T extends Activity> T open(Class<T> type) {
        // Builds the activity with an explicit intent and runs it through setup (create, start,
        // resume, visible), so it is ready for taps.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Taps a view and lets a frame pass, so the tap's after-effects (the binder's debounce, dialogs) run. */
    private static String text(View view, int id) {
        // Reads the current text of the TextView with that id inside the given view, as a String
        // for equality checks.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String started(Activity activity) {
        // Takes the next recorded start off the shadow's queue, so each call sees a newer start.
        // Null means nothing was started since.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static ListView list(Activity activity) {
        // The ListView sits wrapped inside the pull-to-refresh view, and its adapter holds the
        // rows the server filled.
        return ((PullToRefreshLoadMoreListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    private static View row(Activity activity, int position) {
        ListView list = list(activity);
        // Passing no view to reuse gives a fresh row built from the adapter's data at that
        // position, not whatever is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The portal on the me tab: its page, once the profile and the unread count came back. The
     * server answers only once the page's menu is made, as a device's first frames come before it.
     */
    private Fragment myInfo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortalActivity.class)
                .putExtra(PortalActivity.SUBPAGE_EXTRA, PortalActivity.TAB_ME);
        PortalActivity portal;
        // Setup and 100 ms of frames run while this test holds the store's monitor. Server code
        // locking the same store waits until the page's menu exists, so the answers arrive after
        // it.
        synchronized (server.store) {
            portal = Robolectric.buildActivity(PortalActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The me page is found by its fragment tag; await then blocks until its toolbar has the
        // messages item.
        Fragment page = portal.getSupportFragmentManager().findFragmentByTag("myinfo");
        await(() -> menu(page) != null);
        return page;
    }

    /** The title of the page's messages item: "消息（新）" while some are unread. */
    private static String menu(Fragment page) {
        MenuItem item = ((Toolbar) page.getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_msg);
        // Null while the toolbar's menu has not been inflated yet, which shownMenu asserts to
        // prove the count came first.
        return item == null ? null : item.getTitle().toString();
    }

    @Test
    public void myInfoShowsTheProfileAndOpensEachItem() throws Exception {
        Store.User ann = login("ann");
        // Gold 30 must show in the gold line, and Gender 0 shows as the ♀ sign.
        ann.info.GoldValue = 30;
        ann.info.Gender = 0;
        // March 5 falls in the Pisces range, which the star field shows as 双鱼.
        ann.info.Birthday = new SimpleDateFormat("yyyy-MM-dd").parse("1990-03-05");
        // bob following ann gives her one unlisted message, so the messages item carries its new
        // marker.
        server.store.follow(server.store.addUser("bob", "secret1", null), ann);

        Fragment page = myInfo();
        View view = page.getView();
        // The gold line fills only once the profile answer arrives, so the test waits on it before
        // checking the other fields.
        await(() -> text(view, R.id.gold).equals("星球币：30"));
        assertEquals("ann", text(view, R.id.name));
        assertEquals("♀", text(view, R.id.sex));
        assertEquals("双鱼", text(view, R.id.star));
        assertEquals("消息（新）", menu(page));

        Activity activity = page.getActivity();
        // items and screens pair by index: tapping items[i] must start screens[i].
        int[] items = {R.id.item_profile, R.id.item_mygz, R.id.item_fans, R.id.item_xqb, R.id.item_setting, R.id.item_about};
        Class<?>[] screens = {MyProfileActivity.class, MyAttentionsActivity.class, MyFansActivity.class,
                MyGoldsActivity.class, SettingsActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(view.findViewById(items[i]));
            assertEquals(screens[i].getName(), started(activity));
        }
        shadowOf(activity).clickMenuItem(R.id.action_msg);
        assertEquals(MyMsgsActivity.class.getName(), started(activity));
        // Opening the messages screen clears the marker at once, without waiting for a new count.
        assertEquals("消息", menu(page));
    }

    /** The count is of the messages not listed yet. */
    @Test
    public void unreadCountCoversOnlyUnlistedMessages() throws Exception {
        Store.User ann = login("ann");
        // A fresh user has no messages, so the plain title shows.
        assertEquals("消息", menu(myInfo()));

        server.store.follow(server.store.addUser("bob", "secret1", null), ann);
        assertEquals("消息（新）", menu(myInfo()));

        MyMsgsActivity msgs = open(MyMsgsActivity.class);
        // Listing the message in the messages screen is what marks it seen, so the next portal's
        // count is zero.
        await(() -> list(msgs).getAdapter().getCount() == 1);
        assertEquals("消息", menu(myInfo()));
    }

    /** The count may come before the page's menu is made: the menu shows it once made. */
    @Test
    public void aCountBeforeTheMenuShowsInIt() throws Exception {
        Store.User ann = login("ann");
        server.store.follow(server.store.addUser("bob", "secret1", null), ann);
        // The window is left unshown, so the count can arrive while the menu is still null.
        ActivityController<PortalActivity> portal = meTab();
        // The success event is awaited before the menu exists. The page must keep the count and
        // show it once the menu is made.
        awaitEvent(GetMsgCountSuccessEvent.class);
        assertEquals("消息（新）", shownMenu(portal));
    }

    /** A count that fails before the menu is made leaves the plain messages item. */
    @Test
    public void aFailedCountBeforeTheMenuLeavesThePlainItem() throws Exception {
        login("ann");
        // With the server stopped, the count request fails, and its error event comes before the
        // menu.
        server.stop();
        ActivityController<PortalActivity> portal = meTab();
        awaitEvent(GetMsgCountErrorEvent.class);
        assertEquals("消息", shownMenu(portal));
    }

    /** The portal on the me tab, its window not shown yet, so its menu is not made yet. */
    private static ActivityController<PortalActivity> meTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortalActivity.class)
                .putExtra(PortalActivity.SUBPAGE_EXTRA, PortalActivity.TAB_ME);
        // The lifecycle stops after resume and before visible, so the window is not attached and
        // the toolbar menu is not made.
        return Robolectric.buildActivity(PortalActivity.class, intent).create().start().postCreate(null).resume();
    }

    /** The me page's messages item once the window shows and its first frames pass. */
    private static String shownMenu(ActivityController<PortalActivity> portal) {
        Fragment page = portal.get().getSupportFragmentManager().findFragmentByTag("myinfo");
        assertNull(menu(page));
        // Making the window visible and letting 100 ms of frames pass creates the menu, which must
        // then reflect the answer already received.
        portal.visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return menu(page);
    }

    @Test
    public void profileIsShownAndChanged() throws Exception {
        Store.User ann = server.store.addUser("ann", "secret1", null);
        // Signature and birthday are set on the store before login, so the profile screen reads
        // them from the server.
        ann.info.Signature = "你好";
        ann.info.Birthday = new SimpleDateFormat("yyyy-MM-dd").parse("1990-03-05");
        login("ann");
        // The controller is kept so the profile can be paused behind the edit screen and checked
        // later for its refresh.
        ActivityController<MyProfileActivity> profileController = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity profile = profileController.get();
        View view = profile.getWindow().getDecorView();
        assertEquals("未绑定", text(view, R.id.txt_tel));
        assertEquals("我的资料", ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle().toString());

        shadowOf(profile).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(ModifyProfileActivity.class.getName(), edit.getComponent().getClassName());
        profileController.pause();
        ModifyProfileActivity modify = Robolectric.buildActivity(ModifyProfileActivity.class, edit).setup().get();
        // The edit screen shows the stored birthday back in yyyy-MM-dd form.
        assertEquals("1990-03-05", text(modify.getWindow().getDecorView(), R.id.txt_birthday));
        assertEquals("男", text(modify.getWindow().getDecorView(), R.id.txt_gender));

        click(modify.findViewById(R.id.txt_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 7 is August, and the saved birthday must read
        // 1992-08-09.
        picker.updateDate(1992, 7, 9);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(modify.findViewById(R.id.txt_gender));
        // Item 1 of the gender list is saved as Gender 0, which the profile then shows as 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((TextView) modify.findViewById(R.id.txt_sign)).setText("新签名");
        ((TextView) modify.findViewById(R.id.txt_gameids)).setText("1,2");
        click(modify.findViewById(R.id.submit));
        // The screen finishes only once the server accepted the change.
        await(modify::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The store's own user object is checked, so these asserts prove what the server received,
        // not what the screen shows.
        assertEquals("1992-08-09", new SimpleDateFormat("yyyy-MM-dd").format(ann.info.Birthday));
        assertEquals(0, (int) ann.info.Gender);
        assertEquals("1,2", ann.info.GameIds);

        // The profile behind asks for the changed profile again.
        await(() -> text(view, R.id.txt_sign).equals("新签名"));
        // The paused profile refreshes without being resumed, so its fields show the server's new
        // values.
        assertEquals("女", text(view, R.id.txt_gender));
        assertEquals("1992-08-09", text(view, R.id.txt_birthday));
    }

    /** A birthday that is no date is not sent; a refusal keeps the screen open with its message. */
    @Test
    public void profileScreenChecks() throws Exception {
        Store.User ann = login("ann");
        // Kept to prove that a birthday which is not a date leaves the stored one unchanged.
        java.util.Date birthday = ann.info.Birthday;
        ModifyProfileActivity modify = open(ModifyProfileActivity.class);
        ((TextView) modify.findViewById(R.id.txt_birthday)).setText("明天");
        ((TextView) modify.findViewById(R.id.txt_gender)).setText("未知");
        click(modify.findViewById(R.id.submit));
        // Even with a birthday that does not parse, the screen still submits and finishes. The bad
        // birthday is left out of the request.
        await(modify::isFinishing);
        assertEquals(birthday, ann.info.Birthday);
        assertEquals(0, (int) ann.info.Gender);

        // Closing ann's session on the server makes the next request be refused while the app
        // still holds its token.
        server.store.closeSession(AuthTicket.SessionToken);
        modify = open(ModifyProfileActivity.class);
        click(modify.findViewById(R.id.submit));
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // On the refusal the screen stays open and shows the server's message as a toast.
        assertFalse(modify.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a real picture is decoded from its file
    public void avatarIsChosenClippedAndUploaded() throws Exception {
        Store.User ann = login("ann");
        ActivityController<MyProfileActivity> profileController = Robolectric.buildActivity(MyProfileActivity.class).setup();
        click(profileController.get().findViewById(R.id.item_head));
        // Tapping the head item starts the avatar screen. Its intent is taken from the shadow, and
        // the profile is paused before the avatar screen is built.
        Intent next = shadowOf(profileController.get()).getNextStartedActivity();
        profileController.pause();
        ModifyHeadActivity activity = Robolectric.buildActivity(ModifyHeadActivity.class, next).setup().get();

        shadowOf(activity).clickMenuItem(R.id.action_chooseimg);
        Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The choose item starts the image selector for a result, asking for at most one image.
        assertEquals(1, selector.getIntExtra("selector_max_image_number", 0));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 400 by 300 PNG is written to the cache directory, so the selector result points at a
        // real file.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", chosen));
        ClipImageLayout clip = activity.findViewById(R.id.clipimglayout);
        // The clip view shows the picked file decoded at its full 400 px width, since it is not
        // wider than needed.
        assertEquals(400, clip.getZoomImageView().getDrawable().getIntrinsicWidth());

        shadowOf(activity).clickMenuItem(R.id.action_savehead);
        // Saving clips the image and uploads it. The screen finishes once the upload and the
        // profile change succeed.
        await(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String head = ann.info.Head;
        // The new head is a URL under the server's files path, and its last segment names the
        // stored file read back below.
        assertTrue(head.startsWith(server.url() + "/files/"));
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(server.store.file(head.substring(head.lastIndexOf('/') + 1))));
        // Whatever the source size, the clipped upload is 250 by 250 pixels.
        assertEquals(250, uploaded.getWidth());
        assertEquals(250, uploaded.getHeight());
        // The locally stored user is updated as well, but this can land after the finish, so the
        // test waits.
        await(() -> head.equals(CurrUser.getCurrUser().Head));
    }

    /** A big photo picked from the gallery is decoded down to about the screen's width. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryPhotoIsDecodedToTheScreenWidth() throws Exception {
        login("ann");
        ModifyHeadActivity activity = open(ModifyHeadActivity.class);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "big.png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // The photo is stored in the media store and reached by a content URI, so the screen must
        // read it through the content resolver, not a file path.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            ImageIO.write(new BufferedImage(2400, 1800, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // Hands the URI to the screen as a picked result with request code 0. Halving 2400 gives
        // 1200, then 600, and the next step, 300, would fall under 320.
        shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, new Intent().setData(uri));
        ClipImageLayout clip = activity.findViewById(R.id.clipimglayout);
        // A quarter of its width: halving it again would go below the screen's 320 pixels.
        assertEquals(600, clip.getZoomImageView().getDrawable().getIntrinsicWidth());
    }

    @Test
    public void messagesOpenTheThreadOrTheSender() throws Exception {
        Store.User ann = login("ann");
        Store.User bob = server.store.addUser("bob", "secret1", null);
        // bob's follow makes one message. The second is his type 2 message, which refers to ann's
        // thread through msgThreadInfo.
        server.store.follow(bob, ann);
        ThreadsArea threads = server.area(ThreadsArea.class);
        ThreadsArea.Thread thread = threads.addThread(ann, "我的帖子");
        server.store.message(ann, bob, 2, "写得好", threads.msgThreadInfo(thread));

        MyMsgsActivity activity = open(MyMsgsActivity.class);
        // Two rows are expected: the reply with its thread at position 0, and the follow at
        // position 1.
        await(() -> list(activity).getAdapter().getCount() == 2);
        View reply = row(activity, 0);
        assertEquals("我的帖子", text(reply, R.id.ref_thread_content));
        click(reply);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen gets the thread's id in the "id" extra.
        assertEquals(thread.id, opened.getIntExtra("id", 0));

        View follow = row(activity, 1);
        click(follow);
        // A follow row has no thread, so tapping the row itself starts nothing; only its head
        // opens the sender's page.
        assertNull(started(activity));
        click(follow.findViewById(R.id.head));
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("bob", opened.getStringExtra("username"));
    }

    @Test
    public void aMessageRowThatShowedNoCoverShowsTheNextOnesCover() throws Exception {
        Store.User ann = login("ann");
        Store.User bob = server.store.addUser("bob", "secret1", null);
        ThreadsArea threads = server.area(ThreadsArea.class);
        ThreadsArea.Thread plain = threads.addThread(ann, "无图");
        ThreadsArea.Thread pictured = threads.addThread(ann, "有图");
        // Only the second thread gets a media item, with a cover URL on the test server.
        pictured.media.add(new MediaItem());
        pictured.media.get(0).Face = server.absolute("/img/cover.png");
        server.store.message(ann, bob, 2, "一", threads.msgThreadInfo(plain));
        server.store.message(ann, bob, 2, "二", threads.msgThreadInfo(pictured));

        MyMsgsActivity activity = open(MyMsgsActivity.class);
        await(() -> list(activity).getAdapter().getCount() == 2);
        // The order of the two rows is not assumed; the plain one is found by its text.
        int plainAt = "无图".equals(text(row(activity, 0), R.id.ref_thread_content)) ? 0 : 1;
        View row = list(activity).getAdapter().getView(plainAt, null, list(activity));
        assertEquals(View.GONE, row.findViewById(R.id.faceimg).getVisibility());
        // The plain row's view is reused as the convertView for the pictured one. The adapter must
        // set the cover visible again rather than keep the GONE left from before.
        list(activity).getAdapter().getView(1 - plainAt, row, list(activity));
        assertEquals(View.VISIBLE, row.findViewById(R.id.faceimg).getVisibility());
    }

    @Test
    public void followsCanBeDroppedAndFansAreListed() throws Exception {
        Store.User ann = login("ann");
        Store.User bob = server.store.addUser("bob", "secret1", null);
        Store.User cat = server.store.addUser("cat", "secret1", null);
        // ann follows bob and cat, and only cat follows back. So ann has one fan, and bob and cat
        // have one fan each.
        server.store.follow(ann, bob);
        server.store.follow(ann, cat);
        server.store.follow(cat, ann);

        MyAttentionsActivity follows = open(MyAttentionsActivity.class);
        await(() -> list(follows).getAdapter().getCount() == 2);
        View first = row(follows, 0);
        // Row 0 is cat, followed after bob, showing its fan and like counts.
        assertEquals("粉丝 : 1  丨  点赞 : 0", text(first, R.id.info));
        click(first);
        assertEquals("cat", shadowOf(follows).getNextStartedActivity().getStringExtra("username"));
        // Deleting drops the row at once, while the server removes the follow afterwards. The test
        // waits on the store, and bob's follow must stay.
        click(first.findViewById(R.id.deletehandler));
        assertEquals(1, list(follows).getAdapter().getCount());
        await(() -> !ann.follows.contains(cat.info.UserId));
        assertTrue(ann.follows.contains(bob.info.UserId));

        MyFansActivity fans = open(MyFansActivity.class);
        await(() -> list(fans).getAdapter().getCount() == 1);
        // Only cat follows ann, so the count line reads 1.
        assertEquals("你现在拥有 1 名粉丝", text(fans.getWindow().getDecorView(), R.id.num));
        click(row(fans, 0));
        assertEquals("cat", shadowOf(fans).getNextStartedActivity().getStringExtra("username"));
    }

    /** Loading more asks for the next page until all are shown. */
    @Test
    public void pagingReachesTheLastPage() throws Exception {
        Store.User ann = login("ann");
        // 25 users each follow ann and are followed by her. This also gives ann 25 follow
        // messages, so each of the three screens has 25 rows.
        for (int i = 0; i < 25; i++) {
            Store.User other = server.store.addUser("u" + i, "secret1", null);
            server.store.follow(other, ann);
            server.store.follow(ann, other);
        }
        Class<?>[] screens = {MyMsgsActivity.class, MyAttentionsActivity.class, MyFansActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = open(screen.asSubclass(Activity.class));
            // The first page holds 20 rows; loading more must fetch the remaining 5 and stop at
            // 25.
            await(() -> list(activity).getAdapter().getCount() == 20);
            ((PullToRefreshLoadMoreListView) activity.findViewById(R.id.listview)).autoLoadMore();
            await(() -> list(activity).getAdapter().getCount() == 25);
        }
    }

    @Test
    public void feedbackIsSentAndAnEmptyTextRefused() throws Exception {
        login("ann");
        SettingsActivity settings = open(SettingsActivity.class);
        click(settings, R.id.item_feedback);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        // With the content empty, submit is refused with a toast and the screen stays open.
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.content)).setText("希望增加夜间模式");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        await(activity::isFinishing);
        assertEquals("反馈成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        // The server kept the text as its first feedback, so the request carried it.
        assertEquals("希望增加夜间模式", server.area(ProfileArea.class).feedbacks.get(0));
    }

    /** The cache path sits right of its label and ends in an ellipsis when too long. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the path is measured as a device would
    public void settingsShowTheCachePathBesideItsLabel() {
        login("ann");
        SettingsActivity settings = open(SettingsActivity.class);
        // Runs the posted work so layout has measured the cache line before its bounds are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView size = settings.findViewById(R.id.cachesize);
        // The size view starts at or right of the label's right edge, so the two do not overlap.
        assertTrue(size.getLeft() >= settings.findViewById(R.id.cachelabel).getRight());
        // The first line is ellipsized, so the path is wider than the space left beside the label.
        assertTrue(size.getLayout().getEllipsisCount(0) > 0);
    }
}
