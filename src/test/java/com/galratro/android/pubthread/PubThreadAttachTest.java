/*
 * Drives the thread-publishing screen under Robolectric through its three attachment paths:
 * mentions inserted via the contacts and search screens, pictures and videos chosen through the
 * image selector, and a voice clip from the recorder. Each path is then published and checked
 * against what the in-process server stored. select fakes the selector's reply. publishAndRead
 * types text, publishes through PubThreadTest.publish, waits for the success event and reads the
 * media of thread 1. stored fetches an item's bytes by its URL. Recorder tests register
 * MediaPlayer info for the recording's URI before recording, because the shadow player takes a
 * clip's length only from that registration.
 */
package com.galratro.android.pubthread;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dorrevio.framework.commonlib.util.FileUtils;
import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.activities.AudioRecordActivity;
import com.galratro.android.activities.ContactsActivity;
import com.galratro.android.activities.PubThreadActivity;
import com.galratro.android.activities.SearchContactActivity;
import com.galratro.android.api.pubthread.PubThreadSuccessEvent;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.events.AudioRecordSuccessEvent;
import com.galratro.android.events.AudioResetEvent;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import backend.ThreadsArea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mentions, pictures and videos, and a voice recording, each joined to a published thread. */
public class PubThreadAttachTest extends AppTest {

    /**
     * Resolves the name against the application's cache directory and hands off to the File
     * overload, so tests can name files without building paths.
     */
    static File write(String name, byte[] data) throws Exception {
        return write(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), data);
    }

    /**
     * Creates or overwrites the file. Try-with-resources closes the stream even if the write
     * throws. The same File is returned so a caller can use it inline, as the picture and video
     * setup does.
     */
    static File write(File file, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /**
     * Text is set first because blank content is refused before any upload. Reading thread 1
     * assumes this is the first thread published against the fresh server in the test.
     */
    private List<MediaItem> publishAndRead(PubThreadActivity activity) throws Exception {
        ((EditText) activity.findViewById(R.id.content)).setText("look");
        PubThreadTest.publish(activity);
        awaitEvent(PubThreadSuccessEvent.class);
        return server.area(ThreadsArea.class).thread(1).media;
    }

    private byte[] stored(MediaItem item) {
        // The store key is everything after "/files/", which is seven characters long. For
        // example, a URL ending "/files/abc-b.MP4" yields the key "abc-b.MP4".
        return server.store.file(item.Url.substring(item.Url.indexOf("/files/") + 7));
    }

    /** Opens the selector from the image button; it answers with the files ticked. */
    private static void select(PubThreadActivity activity, File... files) {
        // The click must come first so that there is a started-for-result intent to answer;
        // receiveResult pairs the reply with that intent.
        click(activity.findViewById(R.id.btnImage));
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        // The selector returns its whole selection as a string list under "selector_results", so
        // the paths given here replace the grid's contents rather than adding to them.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", paths));
    }

    /** Native graphics: a mention is drawn into a bitmap as high as its measured text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mentionsPickedContactsAndFoundUsersAtTheCursor() throws Exception {
        // Only bob is followed by alice, so the contacts list holds exactly one entry. Carol is
        // not followed and can only be reached through search.
        Store.User alice = login("alice");
        server.store.follow(alice, server.store.addUser("bob", "secret1", null));
        server.store.addUser("Carol", "secret1", null);
        ActivityController<PubThreadActivity> pub = Robolectric.buildActivity(PubThreadActivity.class).setup();
        EditText content = (EditText) pub.get().findViewById(R.id.content);
        // The caret sits between the two spaces, at index 3. Inserting "@" there opens the
        // contacts screen. The final text "hi @bob @Carol  there" shows that the typed "@" is
        // replaced by each mention followed by a space: "hi " + "@bob @Carol " + " there".
        content.setText("hi  there");
        content.setSelection(3);
        content.getText().insert(3, "@");
        ShadowActivity.IntentForResult toContacts = shadowOf(pub.get()).getNextStartedActivityForResult();
        assertEquals(ContactsActivity.class.getName(), toContacts.intent.getComponent().getClassName());
        // Pausing mimics the publish screen going to the background while the contacts screen is
        // on top.
        pub.pause();

        ActivityController<ContactsActivity> contacts = Robolectric.buildActivity(ContactsActivity.class, toContacts.intent).setup();
        final ListView list = (ListView) contacts.get().findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 1);
        // Ticks bob, the only listed contact, before opening search to add a second name.
        list.performItemClick(null, 0, 0);
        contacts.get().findViewById(R.id.search).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(contacts.get()).getNextStartedActivityForResult();
        contacts.pause();

        SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class, toSearch.intent).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("car", false);
        final ListView results = (ListView) search.findViewById(R.id.searchResultContainer);
        await(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());

        // Results are passed back by hand along the chain, search to contacts and then contacts to
        // publish, because separately built Robolectric activities do not deliver results to each
        // other.
        shadowOf(contacts.get()).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(contacts.get().isFinishing());
        shadowOf(pub.get()).receiveResult(toContacts.intent, Activity.RESULT_OK, shadowOf(contacts.get()).getResultIntent());
        assertEquals("hi @bob @Carol  there", content.getText().toString());
    }

    /** Native graphics: a real picture is decoded from its file for the thumbnail and the upload. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addsPicturesAndVideosOnceRemovesAndUploadsThem() throws Exception {
        login("alice");
        PubThreadActivity activity = Robolectric.buildActivity(PubThreadActivity.class).setup().get();
        // A real PNG is encoded under native graphics so the screen can decode it. The "other"
        // file is a byte copy under a different name, so it counts as a distinct path with
        // identical content.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The upper-case ".MP4" extension is still treated as a video, as shown by the video icon
        // at grid index 1. The file name survives into the uploaded URL.
        File video = write("b.MP4", "video-bytes".getBytes());
        File other = write("c.png", Files.readAllBytes(picture.toPath()));

        click(activity.findViewById(R.id.btnPlus));
        click(activity.findViewById(R.id.imgaddsp));
        // The selector is opened from the plus panel's imgaddsp entry and later from btnImage;
        // both must start ImagesSelectorActivity for a result.
        ShadowActivity.IntentForResult selector = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagesSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "selector_results", new ArrayList<>(Arrays.asList(picture.getPath(), video.getPath()))));
        click(activity.findViewById(R.id.btnImage));
        selector = shadowOf(activity).getNextStartedActivityForResult();
        // Reopening the selector passes the current grid as the initial selection, in order, so
        // the user sees those items already ticked.
        assertEquals(Arrays.asList(picture.getPath(), video.getPath()),
                selector.intent.getStringArrayListExtra("selector_initial_selected_list"));
        shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "selector_results", new ArrayList<>(Arrays.asList(picture.getPath(), video.getPath(), other.getPath()))));

        GridView grid = (GridView) activity.findViewById(R.id.mediacontainer);
        // The picture and the video come back a second time together with "other", yet the grid
        // holds three items, not five, so repeated paths are not added twice.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.ic_video).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.ic_video).getVisibility());
        // Tapping an item's checkbox inside the grid removes that item directly.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.checkBox).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        // The selector answers with its whole selection: an item unticked there leaves the grid.
        select(activity, picture);
        assertEquals(1, grid.getAdapter().getCount());
        select(activity, picture, video);
        assertEquals(2, grid.getAdapter().getCount());

        List<MediaItem> media = publishAndRead(activity);
        assertEquals(2, media.size());
        // Type 0 is a picture. It is uploaded as a .jpg under a generated hex-and-number name.
        // Type 1 is a video, uploaded byte for byte and keeping its original name as the URL
        // suffix.
        assertEquals(0, media.get(0).Type);
        assertTrue(media.get(0).Url, media.get(0).Url.matches(".*/files/[-0-9a-f]+-\\d+\\.jpg"));
        assertEquals(1, media.get(1).Type);
        assertTrue(media.get(1).Url.endsWith("-b.MP4"));
        assertArrayEquals("video-bytes".getBytes(), stored(media.get(1)));
    }

    @Test
    public void recordsListensResetsAndUploadsAVoice() throws Exception {
        login("alice");
        ActivityController<PubThreadActivity> pub = Robolectric.buildActivity(PubThreadActivity.class).setup();
        PubThreadActivity activity = pub.get();
        click(activity.findViewById(R.id.btnPlus));
        click(activity.findViewById(R.id.imgaddyy));
        // The recorder is started as a plain activity, not for a result. On first open it carries
        // no STATUS extra.
        Intent toRecorder = shadowOf(activity).getNextStartedActivity();
        assertFalse(toRecorder.hasExtra("STATUS"));
        pub.pause();

        ActivityController<AudioRecordActivity> recorderController = Robolectric.buildActivity(AudioRecordActivity.class, toRecorder).setup();
        AudioRecordActivity recorder = recorderController.get();
        // The recording lives under the cache subdirectory "voice" as audioFileName. The same URI
        // is registered with the shadow player so that the recorded length can be read.
        File file = new File(FileUtils.getCacheSubFile(recorder, "voice"), AudioRecordActivity.audioFileName);
        // The player reads the recording's length from the file, as a device's player would.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(12500, 0));
        View button = recorder.findViewById(R.id.recordbtn);
        View play = recorder.findViewById(R.id.play);

        // The first take is played, stopped and reset. The second take is kept, which is why the
        // stored bytes are "take1".
        for (int take = 0; take < 2; take++) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // Bytes are written between press and release because the test itself must supply the
            // recorder's output file.
            write(file, ("take" + take).getBytes());
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            assertEquals(12500, awaitEvent(AudioRecordSuccessEvent.class).length);
            // 12500 ms appears as "12''" on the publish screen: whole seconds, with the remainder
            // dropped.
            assertEquals("12''", ((TextView) activity.findViewById(R.id.voicelength)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.voicewarp).getVisibility());
            if (take == 0) {
                click(play);
                assertTrue(play.isSelected());
                click(play);
                assertFalse(play.isSelected());
                click(recorder.findViewById(R.id.reop));
                awaitEvent(AudioResetEvent.class);
                assertEquals(View.GONE, activity.findViewById(R.id.voicewarp).getVisibility());
                // Clearing the collected events means the second take's awaitEvent is satisfied
                // only by that take's own success event.
                events.clear();
            }
        }
        // Going back finishes the recorder but keeps the take. The publish screen resumes and
        // stays open.
        recorder.onBackPressed();
        assertTrue(recorder.isFinishing());
        recorderController.pause();
        pub.resume();
        assertFalse(activity.isFinishing());
        // Reopening the recorder shows the kept clip: "12s" in the top text and the reset control
        // visible.
        activity.openVoiceRecorder();
        recorder = Robolectric.buildActivity(AudioRecordActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("12s", ((TextView) recorder.findViewById(R.id.toptext)).getText().toString());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.reop).getVisibility());

        List<MediaItem> media = publishAndRead(activity);
        assertEquals(1, media.size());
        // Type 2 is a voice clip, carrying its length in milliseconds.
        assertEquals(2, media.get(0).Type);
        assertEquals(Integer.valueOf(12500), media.get(0).Length);
        assertArrayEquals("take1".getBytes(), stored(media.get(0)));
    }

    /**
     * Press and release with nothing written in between, which gives the recorder no usable file
     * unless player info was registered beforehand.
     */
    private static void tap(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** A tap too short to record leaves a file no player reads: the recording failed, and may be tried again. */
    @Test
    public void aTapTooShortToRecordFails() throws Exception {
        // No player info is registered yet, so the first tap produces the failure toast, no
        // success event and a hidden play button. After registering 3000 ms, a second tap on the
        // same path succeeds.
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
        tap(recorder.findViewById(R.id.recordbtn));
        assertEquals("录制失败", ShadowToast.getTextOfLatestToast());
        assertNull(find(AudioRecordSuccessEvent.class));
        assertEquals(View.GONE, recorder.findViewById(R.id.play).getVisibility());

        File file = new File(FileUtils.getCacheSubFile(recorder, "voice"), AudioRecordActivity.audioFileName);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(recorder.findViewById(R.id.recordbtn));
        assertEquals(3000, awaitEvent(AudioRecordSuccessEvent.class).length);
    }

    /** Each player is released when replaced (after a stop or the end) and the last when the screen goes. */
    @Test
    public void theRecorderReleasesItsPlayers() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener collects the shadow of every MediaPlayer made during the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<AudioRecordActivity> controller = Robolectric.buildActivity(AudioRecordActivity.class).setup();
        AudioRecordActivity recorder = controller.get();
        File file = new File(FileUtils.getCacheSubFile(recorder, "voice"), AudioRecordActivity.audioFileName);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(recorder.findViewById(R.id.recordbtn));
        View play = recorder.findViewById(R.id.play);
        click(play);
        // Idling four seconds, beyond the 3000 ms clip, lets playback reach its end, so play is
        // deselected without a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(play.isSelected());
        // Play again, then stop. Destroying the screen must release the last player.
        click(play);
        click(play);
        controller.destroy();
        // Three players are created over this sequence, and each must have reached END, meaning it
        // was released.
        assertEquals(3, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }
}
