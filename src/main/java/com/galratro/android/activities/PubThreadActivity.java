/*
 * Lets the user compose a post of text, media picked in an image and video selector, and an
 * optional voice clip, then submit it through ApiAdapter.PubThread. Picked media live in
 * MediaAdapter, which also sizes the three-column grid to fit. The selector and the contacts
 * screen return through onActivityResult with request codes 0 and 1. Opening the emoji or plus
 * panel under the editor hides the other panel and the soft keyboard. Upload progress, results,
 * back navigation and the voice recorder's outcome arrive as Otto events on the @Subscribe
 * methods, which update the dialog, the voice strip and the voiceRecorded and voiceLength state
 * that sendPost reads.
 */
package com.galratro.android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.BitmapUtils;
import com.dorrevio.framework.commonlib.util.FileUtils;
import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.pubthread.PubThreadErrorEvent;
import com.galratro.android.api.pubthread.PubThreadProgressEvent;
import com.galratro.android.api.pubthread.PubThreadSuccessEvent;
import com.galratro.android.api.pubthread.Request;
import com.galratro.android.emojicon.EmojiconGridFragment;
import com.galratro.android.emojicon.EmojiconsFragment;
import com.galratro.android.events.AudioRecordSuccessEvent;
import com.galratro.android.events.AudioResetEvent;
import com.galratro.android.events.BackEvent;
import com.galratro.android.utils.AuthErrorHandler;
import com.galratro.android.utils.MentionTextHelper;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.squareup.otto.Subscribe;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.SelectorSettings;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖界面
 */
public class PubThreadActivity extends BaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    @Bind(R.id.content)
    EditText content;
    @Bind(R.id.mediacontainer)
    GridView mediacontainer;
    /**
     * Created in onCreate after binding, so it stays unset when onCreate returns early.
     */
    MediaAdapter adapter;
    @Bind(R.id.btnImage)
    LinearLayout btnImage;
    @Bind(R.id.btnIcon)
    LinearLayout btnIcon;
    @Bind(R.id.btnEta)
    LinearLayout btnEta;
    @Bind(R.id.btnPlus)
    LinearLayout btnPlus;
    /**
     * Emoji panel container; after either toggle at most one of this and pluswarp is visible.
     */
    @Bind(R.id.emojiconswarp)
    RelativeLayout emojiconswarp;
    @Bind(R.id.opswarp)
    LinearLayout opswarp;
    @Bind(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @Bind(R.id.rootLayout)
    RelativeLayout rootLayout;
    @Bind(R.id.pluswarp)
    RelativeLayout pluswarp;
    /**
     * Host for PubthreadPlusFragment, which is replaced with a new instance each time the plus
     * panel opens.
     */
    @Bind(R.id.plus)
    FrameLayout plus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true result ends onCreate before the layout is set, so this instance gets no bound
        // views and no adapter.
        if (redirectIfNotLogined()) {
            return;
        }
        setContentView(R.layout.activity_pub_thread);
        // Binding must follow setContentView, since it looks the IDs up in the layout just set.
        ButterKnife.bind(this);
        setupToolbar();

        adapter = new MediaAdapter(PubThreadActivity.this);
        mediacontainer.setAdapter(adapter);
        // Three equal columns across the full screen width: a 1080-pixel screen gives 360-pixel
        // columns, the same size getView and the thumbnail decoder use.
        int w = ScreenUtils.getScreenWidth(this) / 3;
        mediacontainer.setColumnWidth(w);

        // The filter runs on every edit, and the contacts screen opens when the inserted text is
        // exactly a half-width or full-width at sign. Returning source unchanged keeps the typed
        // character in the field.
        content.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("＠")) {
                    openContacts();
                }
                return source;
            }
        }});

        // Tapping the editor while the emoji panel shows closes both panels. Returning false lets
        // the EditText still process the touch itself.
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emojiconswarp.getVisibility() == View.VISIBLE) {
                    emojiconswarp.setVisibility(View.GONE);
                    pluswarp.setVisibility(View.GONE);
                    rootLayout.invalidate();
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pubthread, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the post action was handled; every other item goes to the superclass.
        boolean retValue = true;
        int id = item.getItemId();
        if (id == R.id.action_pubthread) {
            sendPost();
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    /**
     * Text that is empty after trimming is rejected with a toast. Otherwise the progress dialog
     * shows and the request is built 500 ms later on a Handler of the calling thread. The text is
     * captured now, while the media list and voice state are read when the runnable runs.
     */
    void sendPost() {
        final String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(getBaseContext(), "请填写内容");
        } else {
            activityHelper.showProgress("正在发表...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Request request = new Request();
                    request.Content = text;
                    request.files = adapter.getSelectedFiles();
                    // The recording is copied into the voice cache directory under a name holding
                    // its length in milliseconds, so 5300 gives voice.5300.mp3, and any earlier
                    // file of that name is deleted first. request.files is a fresh list from
                    // getSelectedFiles, so adding the clip leaves the grid untouched.
                    if (voiceRecorded) {
                        String voiceFile = "voice." + voiceLength + ".mp3";
                        FileUtils.createCacheSubDir(PubThreadActivity.this, "voice");
                        File dir = FileUtils.getCacheSubFile(PubThreadActivity.this,"voice");
                        File sourceFile = new File(dir.getPath() + File.separator + AudioRecordActivity.audioFileName);
                        File destFile = new File(dir.getPath() + File.separator + voiceFile);
                        if (destFile.exists()) {
                            destFile.delete();
                        }
                        FileUtils.copyFile(sourceFile.getPath(),destFile.getPath());
                        request.files.add(destFile);
                    }
                    // The outcome comes back later as one of the PubThread events handled below,
                    // not as a return value.
                    ApiAdapter.PubThread(getBaseContext(), getLocalClassName(), request);
                }
            }, 500);
        }
    }

    @Subscribe
    public void onResponseSuccess(PubThreadSuccessEvent event) {
        activityHelper.dismissProgress();
        BaseResponse response = event.getResponse();
        // A StatusCode of 1 means success. Any other code shows the server message and passes the
        // response to AuthErrorHandler, and the screen stays open with the text and media intact.
        if (response.StatusCode != 1) { //not success
            ToastUtils.showToast(getBaseContext(), response.StatusMessage);
            AuthErrorHandler errorHandler = new AuthErrorHandler(this);
            errorHandler.handleResponse(event.getResponse());
        } else {
            ToastUtils.showToast(getBaseContext(), "发表成功");
            finish();
        }
    }

    @Subscribe
    public void onProgress(PubThreadProgressEvent event) {
        // Progress is shown out of 100; an event value of 42 appends 42/100 to the progress text.
        activityHelper.updateMessage("正在发表..." + event.Progress + "/100");
    }

    @Subscribe
    public void onResponseError(PubThreadErrorEvent event) {
        // A network failure closes the dialog but keeps the composed text, media and voice clip
        // for another attempt.
        activityHelper.dismissProgress();
        ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
    }

    @Subscribe
    public void onBack(BackEvent event) {
        // Finishes only when ActivityChecker reports this activity active, so a broadcast
        // BackEvent does not re-finish an instance that is already going away.
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    @OnClick({R.id.btnImage, R.id.btnIcon, R.id.btnEta, R.id.btnPlus, R.id.voicewarp})
    public void onClick(View view) {
        // A single handler for the five clickable views set up by the binder, dispatched by view
        // ID.
        switch (view.getId()) {
            case R.id.voicewarp:
                openVoiceRecorder();
                break;
            case R.id.btnImage:
                openImageSelector();
                break;
            case R.id.btnIcon:
                toggleEmojiPanel();
                break;
            case R.id.btnEta:
                openContacts();
                break;
            case R.id.btnPlus:
                togglePlusPanel();
                break;
            default:
                break;
        }
    }

    public void openVoiceRecorder(){
        Intent intent = new Intent(this, AudioRecordActivity.class);
        // The STATUS extra of 2 is sent only when a clip already exists; otherwise the recorder
        // starts with no extra.
        if (voiceRecorded){
            intent.putExtra("STATUS",2);
        }
        startActivity(intent);
        // Cross-fades into the recorder instead of using the default activity transition.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * Closing only hides the panel. Opening hides the emoji panel and the keyboard, then commits a
     * new PubthreadPlusFragment into the plus container, so its views are bound again on every
     * opening.
     */
    private void togglePlusPanel() {
        if (pluswarp.getVisibility() == View.VISIBLE) {
            pluswarp.setVisibility(View.GONE);
            rootLayout.invalidate();
        } else {
            pluswarp.setVisibility(View.VISIBLE);
            emojiconswarp.setVisibility(View.GONE);
            rootLayout.invalidate();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
            PubthreadPlusFragment fragment = new PubthreadPlusFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.plus, fragment);
            transaction.commit();
        }
    }

    /**
     * Mirrors togglePlusPanel: opening hides the plus panel and the keyboard, and a new
     * EmojiconsFragment replaces whatever the emojicons container held.
     */
    private void toggleEmojiPanel() {
        if (emojiconswarp.getVisibility() == View.VISIBLE) {
            emojiconswarp.setVisibility(View.GONE);
            rootLayout.invalidate();
        } else {
            emojiconswarp.setVisibility(View.VISIBLE);
            pluswarp.setVisibility(View.GONE);
            rootLayout.invalidate();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
            EmojiconsFragment fragment = new EmojiconsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.emojicons, fragment);
            transaction.commit();
        }
    }

    private void insertMention(String name) {
        // The trailing space separates the name from the next typed text; where it lands in the
        // field is up to MentionTextHelper.
        String mentionText = "@" + name + " ";
        MentionTextHelper.insertMentionText(content, mentionText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored here but are still passed to the superclass below.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                ArrayList<String> list = data.getStringArrayListExtra("selector_results");
                // The selector answers with its whole selection, so items unticked there leave
                // the grid.
                ArrayList<String> paths = adapter.getSelectedPaths();
                // The loop walks backwards so that removing index i leaves the lower indices
                // valid. For example, a grid of a,b,c and a result of a,c,d removes b at index 1,
                // then the next loop adds d, giving a,c,d.
                for (int i = paths.size() - 1; i >= 0; i--) {
                    if (!list.contains(paths.get(i))) {
                        adapter.removeItem(i);
                    }
                }
                for (String path : list) {
                    if (!adapter.containsPath(path)) {
                        MediaItem2 item2 = new MediaItem2();
                        item2.path = path;
                        item2.mediaType = 0;
                        // The type is chosen by extension, ignoring case: any of the six video
                        // suffixes makes it 1, and anything else stays 0, so CLIP.MP4 counts as
                        // video.
                        if (path.toLowerCase().endsWith(".mp4") || path.toLowerCase().endsWith(".3gp")
                                || path.toLowerCase().endsWith(".avi") || path.toLowerCase().endsWith(".wmv")
                                || path.toLowerCase().endsWith(".flv") || path.toLowerCase().endsWith(".mpeg")
                                ) {
                            item2.mediaType = 1;
                        }
                        adapter.addItem(item2);
                    }
                }
                // This is called once after all removals and additions, so the grid height is
                // recomputed a single time.
                adapter.notifyDataSetChanged();
            } else if (requestCode == 1) {
                // Each returned name is inserted as its own mention in array order; a missing
                // array inserts nothing.
                String[] nameList = data.getStringArrayExtra("name");
                if (nameList != null) {
                    for (String name : nameList) {
                        insertMention(name);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void openImageSelector() {
        Intent intent = new Intent(PubThreadActivity.this, ImagesSelectorActivity.class);
        // The current grid paths are preselected, so the selector's result is the whole new
        // selection that onActivityResult reconciles against the grid.
        intent.putExtra("selector_max_image_number", 9);
        intent.putExtra("selector_min_image_size", 100000);
        intent.putExtra("selector_show_camera", true);
        intent.putExtra("selector_type", SelectorSettings.SELECTOR_TYPE_IMAGEANDVIDEO);
        intent.putStringArrayListExtra("selector_initial_selected_list", adapter.getSelectedPaths());
        startActivityForResult(intent, 0);
    }

    private void openContacts() {
        Intent intent = new Intent(PubThreadActivity.this, ContactsActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        // Sends a key-down for the delete key to the editor, so the emoji panel's backspace
        // removes text the way the keyboard's delete key does.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
        content.dispatchKeyEvent(event);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // With no cursor (start below 0) the emoji is appended. Otherwise it replaces the
        // selection, and min and max handle a backward selection: start 8 and end 3 replace
        // characters 3 to 8.
        int selectionStart = content.getSelectionStart();
        int selectionEnd = content.getSelectionEnd();
        if (selectionStart < 0) {
            content.append(emojicon.getEmoji());
        } else {
            content.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd),
                    emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    @Bind(R.id.voicewarp)
    LinearLayout voicewarp;

    @Bind(R.id.voicelength)
    TextView voicelength;

    /**
     * Set and cleared only by the two audio events below; sendPost and openVoiceRecorder read it.
     */
    public boolean voiceRecorded = false;
    /**
     * Length of the recording in milliseconds as reported by AudioRecordSuccessEvent, also
     * embedded in the uploaded file name.
     */
    int voiceLength = 0;

    @Subscribe
    public void onAudioRecordSuccess(AudioRecordSuccessEvent event){
        voicewarp.setVisibility(View.VISIBLE);
        // Integer division shows whole seconds, so 5300 is displayed as 5''.
        voicelength.setText(event.length / 1000 + "''");
        voiceLength = event.length;
        voiceRecorded = true;
    }

    @Subscribe
    public void onAudioReset(AudioResetEvent event){
        // Hides the strip and clears both fields, so a later sendPost attaches no clip.
        voicewarp.setVisibility(View.GONE);
        voiceLength = 0;
        voiceRecorded = false;
    }

    /**
     * Backs the media grid with MediaItem2 objects in selection order. That one list supplies the
     * paths, the upload files, the cell count and the grid height.
     */
    public class MediaAdapter extends BaseAdapter {
        private List<MediaItem2> items = new ArrayList<>();
        private Context context;

        public MediaAdapter(Context ctx) {
            context = ctx;
        }

        /**
         * Each refresh also sets the grid height to whole rows of square cells. With 360-pixel
         * cells, 4 items need ceil(4/3) = 2 rows, or 720 pixels, and no items give a height of 0.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            int w = ScreenUtils.getScreenWidth(getBaseContext()) / 3;
            int height = (int) (w * Math.ceil(items.size() * 1.0 / 3));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediacontainer.getLayoutParams();
            layoutParams.height = height;
        }

        /**
         * Builds a new list on each call, with positions matching the items, which
         * onActivityResult relies on when it removes by index.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            for (MediaItem2 item : items) {
                selectedPaths.add(item.path);
            }
            return selectedPaths;
        }

        /**
         * Wraps each path in a File without checking that the file exists.
         */
        public ArrayList<File> getSelectedFiles() {
            ArrayList<File> selectedFiles = new ArrayList<>();
            for (MediaItem2 item : items) {
                selectedFiles.add(new File(item.path));
            }
            return selectedFiles;
        }

        /**
         * A linear scan with exact string comparison, so paths differing only in case count as
         * different.
         */
        public boolean containsPath(String path) {
            boolean ret = false;
            for (MediaItem2 item : items) {
                if (item.path.equals(path)) {
                    ret = true;
                    break;
                }
            }
            return ret;
        }

        /**
         * Callers must follow this with notifyDataSetChanged so the grid redraws and resizes.
         */
        public void removeItem(int index) {
            items.remove(index);
        }

        public void addItem(MediaItem2 item) {
            items.add(item);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A cell is inflated and wired only when no recycled view is given. Its checkbox
            // listener is attached once and reads the position from the tag that is refreshed
            // below on every bind.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.lst_uploadimg, null);
                viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.ic_video);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unticking a cell removes the item at the stored position, and the
                        // refresh shifts each later item down one place.
                        int idx = (Integer) v.getTag();
                        PubThreadActivity.this.adapter.removeItem(idx);
                        PubThreadActivity.this.adapter.notifyDataSetChanged();
                    }
                });
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every listed item counts as selected, so a reused box is reset to checked.
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setTag(position);
            int w = ScreenUtils.getScreenWidth(getBaseContext()) / 3;
            // Cells are square and one third of the screen width, matching the column width set in
            // onCreate.
            convertView.setLayoutParams(new AbsListView.LayoutParams(w, w));
            MediaItem2 item = items.get(position);
            // This may decode the file on the UI thread when the cached bitmap has been released.
            viewHolder.thumbView.setImageBitmap(item.getThumbnail());
            if (item.mediaType == 0) { //Image
                viewHolder.videoIcon.setVisibility(View.GONE);
            } else {
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    class ViewHolder {
        public ImageView thumbView;
        public ImageView videoIcon;
        public CheckBox checkBox;
    }

    /**
     * One picked file: its path, a type of 0 for an image or 1 for a video, and a thumbnail cache
     * that the garbage collector may clear.
     */
    class MediaItem2 {
        String path;
        int mediaType;
        public WeakReference<android.graphics.Bitmap> thumbnail = null;

        public Bitmap getThumbnail() {
            // reload when the cached bitmap has been garbage collected
            if (thumbnail == null || thumbnail.get() == null) {
                // Videos use the platform's mini video thumbnail, and images are decoded down
                // toward one cell's width and height. Holding either through a WeakReference lets
                // memory pressure drop the bitmap, which is then decoded again the next time the
                // cell is shown.
                if (mediaType == 1) {
                    thumbnail = new WeakReference<>(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND));
                    return thumbnail.get();
                }
                File file = new File(path);
                int w = ScreenUtils.getScreenWidth(getBaseContext()) / 3;
                int h = w;
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file, w, h);
                thumbnail = new WeakReference<>(bitmap);
            }

            return thumbnail.get();
        }
    }

}
