/*
 * Lets a logged-in user choose a new avatar image, crop it in a ClipImageLayout and upload it.
 * onCreate shows the current head image, or a default resource, in the layout's zoom view. The
 * camera and gallery items of a popup menu, and the image selector from the options menu, all
 * start activities whose results come back through onActivityResult, which decodes the picked
 * image into that zoom view. photoFile is the state shared between the camera click handler and
 * onActivityResult. saveAvatar clips the view, writes a 250x250 JPEG to the cache and hands it to
 * ApiAdapter.ModifyAvatar. The Otto events from that upload are filtered by this activity's local
 * class name; they update the progress dialog, then report the result or finish.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.BitmapUtils;
import com.dorrevio.framework.commonlib.util.FileUtils;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ImageUtils;
import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.dorrevio.framework.commonlib.util.Validator;
import com.dorrevio.framework.commonlib.views.ClipImageLayout;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.modifyAvatar.ModifyAvatarErrorEvent;
import com.galratro.android.api.modifyAvatar.ModifyAvatarProgressEvent;
import com.galratro.android.api.modifyAvatar.ModifyAvatarSuccessEvent;
import com.galratro.android.api.modifyAvatar.Request;
import com.galratro.android.events.BackEvent;
import com.galratro.android.models.CurrUser;
import com.galratro.android.utils.CrashReporter;
import com.squareup.otto.Subscribe;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.List;

public class ModifyHeadActivity extends BaseActivity {

    /**
     * The crop view; whatever bitmap its zoom image view holds when saveAvatar runs is what gets
     * clipped and uploaded.
     */
    @Bind(R.id.clipimglayout)
    ClipImageLayout clipimglayout;
    @Bind(R.id.warper)
    RelativeLayout warper;


    /**
     * Built once in initPopupWindow; every item handler dismisses it first, so it must exist
     * before any item can be clicked.
     */
    private PopupWindow popupWindow = null;
    /**
     * Set to a fresh cache file by the camera item just before launch, and reset to null by the
     * gallery item; onActivityResult decodes it only when the returned Uri cannot be queried.
     */
    private File photoFile = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // When the user is not logged in this returns before setContentView and binding, so the
        // bound fields stay null for this instance.
        if (redirectIfNotLogined()) {
            return;
        }

        setContentView(R.layout.activity_modify_head);
        // Must follow setContentView, because the views are looked up in the content just set, and
        // must precede any use of clipimglayout below.
        ButterKnife.bind(this);
        setupToolbar();

        initPopupWindow();

        // An empty Head shows the bundled default avatar; otherwise the image is fetched through a
        // Volley ImageLoader on the secondary request queue.
        if (Validator.isEmpty(CurrUser.getCurrUser().Head)) {
            clipimglayout.getZoomImageView()
                .setImageResource(R.mipmap.defaultavatar);
        } else {
            ImageLoader imageLoader =
                ImageHelper.getImageLoader(VolleyQueues.secondaryRequestQueue);

            imageLoader.get(CurrUser.getCurrUser().Head, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley's ImageLoader calls onResponse immediately, with a null bitmap when
                    // the image is not cached, and again once it has loaded, so the view may be
                    // set to null first and then to the real image.
                    Bitmap bitmap = response.getBitmap();

                    clipimglayout.getZoomImageView()
                        .setImageBitmap(bitmap);
                }

                // Load failures are ignored, so the zoom view stays empty, or holds the null
                // bitmap from the immediate callback.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }


    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A gallery pick returns a content Uri, which is resolved to a file path through the DATA
        // column. The camera writes to photoFile through EXTRA_OUTPUT and may return no Uri, so
        // the query throws and the catch branch decodes photoFile instead. A gallery pick clears
        // photoFile, so a pick that cannot be read shows no earlier capture.
        if (resultCode == RESULT_OK
            && requestCode == 0) {
            // Declared outside the try so the catch branch can still close it.
            Cursor c = null;
            try {

                c = getContentResolver().query(data.getData(),
                    new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
                // An empty cursor sets no image and skips the photoFile fallback, because no
                // exception is thrown.
                if (c.moveToFirst()) {
                    String sImagePath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));

                    // Decoded down to about the screen width, as the other paths are.
                    int size = ScreenUtils.getScreenWidth(getBaseContext());
                    clipimglayout.getZoomImageView()
                        .setImageBitmap(BitmapUtils.decodeSampledBitmap(new File(sImagePath), size, size));
                }
                // Closes the cursor on the normal path; the catch branch covers cursors left open
                // by a failure after the query.
                c.close();
            } catch (Exception ex) {
                if (c != null) {
                    c.close();
                }
                // Reached for a camera result and for any failed gallery read; a missing file, or
                // the null left by a gallery pick, shows a read-failure toast instead.
                if (photoFile != null && photoFile.exists()) {
                    int size = ScreenUtils.getScreenWidth(getBaseContext());
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(photoFile,
                        size, size);

                    clipimglayout.getZoomImageView()
                        .setImageBitmap(bitmap);
                } else {
                    ToastUtils.showToast(getBaseContext(), "图片读取失败");
                }
            }
        }


        // Request code 100 comes only from openImageSelector; the chosen paths arrive as a string
        // list under "selector_results".
        if (resultCode == RESULT_OK
            && requestCode == 100) {
            List<String> mSelectPath = data.getStringArrayListExtra("selector_results");
            File file = null;
            // The selector is limited to one image, so only the first path is used; an empty list
            // leaves the current image unchanged.
            if (mSelectPath.size() > 0) {
                String imgPath = mSelectPath.get(0);
                file = new File(imgPath);
                int size = ScreenUtils.getScreenWidth(ModifyHeadActivity.this);
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file,
                    size, size);
                clipimglayout.getZoomImageView()
                    .setImageBitmap(bitmap);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.modifyhead, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item is reported as handled here; every other id, including the choose-image
        // item after it opens the selector, takes the result from the superclass.
        boolean blHandled = true;
        int id = item.getItemId();

        if (id == R.id.action_savehead) {
            saveAvatar();
        } else {
            if (id == R.id.action_chooseimg) {
                openImageSelector();
            }
            blHandled = super.onOptionsItemSelected(item);
        }

        return blHandled;
    }


    /**
     * Otto callback; a BackEvent that arrives while this activity is not active is ignored rather
     * than finishing it.
     */
    @Subscribe
    public void onBack(BackEvent event) {
        if (!ActivityChecker.isActivityActive(this)) {
            return;
        }
        finish();
    }

    /**
     * Inflates the three-item menu layout and attaches camera, gallery and cancel handlers, then
     * wraps the view in a full-width, content-high PopupWindow.
     */
    private void initPopupWindow() {
        // 加载popup菜单的布局文件
        View viewmenu =
            LayoutInflater.from(ModifyHeadActivity.this).inflate(R.layout.widget_modifyhead_menu, null);


        viewmenu.findViewById(R.id.item_00)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    // The cache subdirectory must exist before the file is named in it; the
                    // millisecond timestamp gives each capture its own file name.
                    FileUtils.createCacheSubDir(getBaseContext(), "ImageCache");
                    photoFile = FileUtils.getCacheSubFile(getBaseContext(), "ImageCache" + File.separator + System.currentTimeMillis()
                        + ".jpg");

                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A file Uri is passed so that the camera writes the full image to photoFile;
                    // onActivityResult reads it back from there.
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

                    // startActivityForResult throws when no activity can handle the capture
                    // intent; that failure is shown as a toast instead of crashing.
                    try {
                        startActivityForResult(openCameraIntent, 0);
                    } catch (Exception e) {
                        ToastUtils.showToast(getBaseContext(), "无相机服务");
                    }
                }
            });

        viewmenu.findViewById(R.id.item_01)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    photoFile = null;

                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("image/*");
                    // Uses the same request code 0 as the camera; onActivityResult tells the two
                    // apart only by whether the returned Uri can be queried.
                    startActivityForResult(intent, 0);
                }
            });

        viewmenu.findViewById(R.id.cancel)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });


        popupWindow = new PopupWindow(viewmenu, WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT);

        //使其聚集
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // ColorDrawable(0) is a fully transparent colour, so the window gets a background without
        // showing a visible one.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //刷新状态
        popupWindow.update();
    }

    public void saveAvatar() {
        // clip() returns the image cut to the crop frame; it is recycled once scaled, so it must
        // not be used after that.
        Bitmap bitmap = clipimglayout.clip();

        Bitmap scaledBitmap;
        // Scaled without filtering to a fixed 250x250, whatever the size of the clip.
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, 250, 250, false);
        bitmap.recycle();

        File file = null;

        // The first write goes under the ImageCache subdirectory; if it throws, a second write
        // goes straight into the cache directory. If both fail, the error is reported through
        // CrashReporter and file stays null.
        FileUtils.createCacheSubDir(getBaseContext(), "ImageCache");
        String fileName =
            FileUtils.getCacheSubFile(getBaseContext(), "ImageCache" + File.separator + System.currentTimeMillis() + ".jpg")
                .getPath();
        try {
            file = ImageUtils.saveBitmap(scaledBitmap, fileName);
        } catch (Exception ex) {
            try {
                file = ImageUtils.saveBitmap(scaledBitmap, FileUtils.getCacheSubFile(getBaseContext(),
                    System.currentTimeMillis() + ".jpg")
                    .getPath());
            } catch (Exception innerex) {
                innerex.printStackTrace();
                CrashReporter.reportCrash("DEBUG - 图片裁剪失败," + innerex.getMessage() + ",strack:" + CrashReporter.stackTraceToString
                    (innerex));
            }
        }

        // Only a file that was actually written is uploaded; otherwise a failure toast is shown
        // and no request is made.
        if (file != null && file.exists()) {
            Request request = new Request();
            request.avatar = file;
            activityHelper.showProgress("上传中...");
            // 发送请求到服务端
            ApiAdapter.ModifyAvatar(this, this.getLocalClassName(), request);
        } else {
            ToastUtils.showToast(this, "图片裁剪失败");
        }
    }

    // region "事件处理"
    @Subscribe
    public void onResponseSuccess(ModifyAvatarSuccessEvent event) {
        if (!event.getSender()
            .equals(this.getLocalClassName())) {
            return;
        }

        activityHelper.dismissProgress();
        // A StatusCode of 1 means success: toast and close the screen. Any other code shows the
        // server's StatusMessage and keeps the screen open so the user can retry.
        if (event.getResponse().StatusCode != 1) {
            ToastUtils.showToast(this, event.getResponse().StatusMessage);
        } else {
            ToastUtils.showToast(this, "保存成功");
            this.finish();
        }
    }

    @Subscribe
    public void onResponseError(ModifyAvatarErrorEvent event) {
        if (!event.getSender()
            .equals(this.getLocalClassName())) {
            return;
        }

        activityHelper.dismissProgress();
        // A transport failure shows the shared network-error message and leaves the screen open.
        ToastUtils.showToast(this, Config.NetErrorSendFail);


    }

    @Subscribe
    public void onResponseProgress(ModifyAvatarProgressEvent event) {
        // Not filtered by sender, so any avatar upload's progress updates this dialog; a Progress
        // of 40 is shown as the upload text followed by "40%".
        activityHelper.updateMessage("上传中..." + event.Progress + "%");
    }

    /**
     * 打开图像选择器
     */
    private void openImageSelector() {
        // Opens the selector limited to one image, with its camera option shown; request code 100
        // is matched in onActivityResult.
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // 最多选择图片数
        intent.putExtra("selector_max_image_number", 1);
        // 最小图片的大小
        intent.putExtra("selector_min_image_size", 100000);
        // 是否显示相机
        intent.putExtra("selector_show_camera", true);
        // 开启Activity
        startActivityForResult(intent, 100);
    }
}
