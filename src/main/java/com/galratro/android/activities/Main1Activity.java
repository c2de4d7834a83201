/*
 * Runs the home screen: a square, slowly turning composite picture whose layers act as hit areas,
 * each opening a different screen after a short delay. A touch picks the layer under the finger by
 * reading layer pixels, and the click then launches it. selectedPortal and isLaunching carry that
 * choice between the two listeners, the redraw and the lifecycle callbacks. Rotation is driven by
 * a Handler that re-posts itself every 10 ms while isRotating holds and no launch is under way.
 * Network results and push payloads arrive as Otto bus events, filtered by sender name, and update
 * badges, open target screens or lead to an update dialog after a permission check.
 */
package com.galratro.android.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.dorrevio.framework.commonlib.util.AppUtils;
import com.dorrevio.framework.commonlib.util.BitmapCache;
import com.dorrevio.framework.commonlib.util.DoubleBackExitHelper;
import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.dorrevio.framework.commonlib.util.SharedPrefs;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.getIndexInfo.GetIndexInfoSuccessEvent;
import com.galratro.android.api.getIndexInfo.Response;
import com.galratro.android.api.getLastVersion.GetLastVersionSuccessEvent;
import com.galratro.android.api.getLastVersion.Request;
import com.galratro.android.api.sign.SignSuccessEvent;
import com.galratro.android.VolleyQueues;
import com.galratro.android.dtos.AppVerionInfo;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.ReceivePushEvent;
import com.galratro.android.utils.ApkDownloader;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class Main1Activity extends BaseActivity {

    @Bind(R.id.earchwarp)
    RelativeLayout earchwarp;
    @Bind(R.id.earch)
    ImageView earch;
    @Bind(R.id.qd)
    ImageView qd;
    @Bind(R.id.hd)
    ImageView hd;
    @Bind(R.id.tip)
    ImageView tip;

    @Bind(R.id.guide_mid)
    ImageView guideMid;
    @Bind(R.id.guide_btn)
    ImageView guideBtn;
    @Bind(R.id.guide_qd)
    ImageView guideQd;
    @Bind(R.id.guide)
    RelativeLayout guide;

    /**
     * Key of the layer last picked by touch: one of jd, pq, tv, sd, game or gxs, or empty for
     * none. It decides both which layer composeEarchBitmap highlights and which screen the click
     * opens.
     */
    String selectedPortal = "";
    /**
     * True from a launch or pause until the next onResume. While it is set, touches and clicks on
     * the picture are ignored and the rotation chain stops re-posting.
     */
    boolean isLaunching = false;
    /**
     * Gates the rotation Handler: when false, the next message returns early and the chain ends.
     * Setting it back to true therefore also needs a fresh what=2 message to restart turning.
     */
    boolean isRotating = false;

    Handler rotationHandler;
    /**
     * Current angle in degrees, advanced by 0.25 per tick and wrapped to 0 at 360. It is kept
     * across pauses, so turning resumes where it stopped.
     */
    float rotationAngle = 0;

    String lastActivityDate = "";
    /**
     * Static, so the ten-hour quiet period after postponing an update holds across new instances
     * of this screen in the same process. It starts at 0, which lets the first check always go
     * out.
     */
    static long lastUpdatePromptTime = 0;

    /**
     * Set only when the server reports a higher version code. showUpdateDialog does nothing while
     * it is null.
     */
    AppVerionInfo latestVersion = null;

    /**
     * Set in onCreate and cleared in onDestroy; being static, it is shared, so destroying any
     * instance clears it.
     */
    public static boolean isAlive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        ButterKnife.bind(this);

        isAlive = true;

        updateEarchImage();

        // Makes the container a square with the screen width as its side. Touch coordinates are
        // later used directly as pixel positions in the layer bitmaps.
        earchwarp.getLayoutParams().height = ScreenUtils.getScreenWidth(this);
        earchwarp.getLayoutParams().width = ScreenUtils.getScreenWidth(this);

        earchwarp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The touch listener has already set selectedPortal on ACTION_DOWN, and the click
                // only acts on it. Setting isLaunching first blocks a second launch during the 500
                // ms delay, and the redraw shows the chosen layer's highlighted variant while
                // waiting.
                if (!isLaunching) {
                    if (selectedPortal.equals("jd")) {
                        isLaunching = true;
                        updateEarchImage();
                        Bundle bundle = new Bundle();
                        bundle.putInt(PortalActivity.SUBPAGE_EXTRA, PortalActivity.TAB_JD);
                        startActivityDelayed(PortalActivity.class, bundle);
                    } else if (selectedPortal.equals("pq")) {
                        isLaunching = true;
                        updateEarchImage();
                        Bundle bundle = new Bundle();
                        bundle.putInt(PortalActivity.SUBPAGE_EXTRA, PortalActivity.TAB_BBS);
                        startActivityDelayed(PortalActivity.class, bundle);
                    } else if (selectedPortal.equals("game")) {
                        isLaunching = true;
                        updateEarchImage();
                        Bundle bundle = new Bundle();
                        bundle.putInt(PortalActivity.SUBPAGE_EXTRA, PortalActivity.TAB_GAME);
                        startActivityDelayed(PortalActivity.class, bundle);
                    } else if (selectedPortal.equals("tv")) {
                        isLaunching = true;
                        updateEarchImage();
                        startActivityDelayed(SaohuaActivity.class, null);
                    } else if (selectedPortal.equals("sd")) {
                        isLaunching = true;
                        updateEarchImage();
                        startActivityDelayed(MarketActivity.class, null);
                    } else if (selectedPortal.equals("gxs")) {
                        isLaunching = true;
                        updateEarchImage();
                        startActivityDelayed(GxsActivity.class, null);
                    }
                }
            }
        });

        earchwarp.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!isLaunching && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        // Layers are tested in order and the first non-zero pixel wins, so where
                        // layers overlap jd takes precedence, then pq, tv, sd, game and gxs.
                        // getPixel throws for coordinates outside the bitmap, which the catch
                        // below turns into no selection.
                        if (loadBitmap(R.mipmap.e_jd).getPixel((int) motionEvent.getX(), (int) motionEvent.getY()) != 0) {
                            selectedPortal = "jd";
                        } else if (loadBitmap(R.mipmap.e_pq).getPixel((int) motionEvent.getX(), (int) motionEvent.getY()) != 0) {
                            selectedPortal = "pq";
                        } else if (loadBitmap(R.mipmap.e_tv).getPixel((int) motionEvent.getX(), (int) motionEvent.getY()) != 0) {
                            selectedPortal = "tv";
                        } else if (loadBitmap(R.mipmap.e_sd).getPixel((int) motionEvent.getX(), (int) motionEvent.getY()) != 0) {
                            selectedPortal = "sd";
                        } else if (loadBitmap(R.mipmap.e_game).getPixel((int) motionEvent.getX(), (int) motionEvent.getY()) != 0) {
                            selectedPortal = "game";
                        } else if (loadBitmap(R.mipmap.e_gxs).getPixel((int) motionEvent.getX(), (int) motionEvent.getY()) != 0) {
                            selectedPortal = "gxs";
                        } else {
                            selectedPortal = "";
                            // A touch on no layer inside the middle band, from 35% to 65% of the
                            // jd layer width on both axes, stops rotation, resets the view's
                            // rotation and opens the guide. With a width of 1000, that is x and y
                            // both between 350 and 650.
                            int w = loadBitmap(R.mipmap.e_jd).getWidth();
                            if (motionEvent.getX() >= w * 0.35 && motionEvent.getX() <= w * 0.65 && motionEvent.getY() >= w * 0.35 && motionEvent.getY() <= w * 0.65) {
                                isRotating = false;
                                earchwarp.setRotation(0);
                                guide.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception ex) {
                        // A point beyond the bitmaps selects nothing.
                        selectedPortal = "";
                    }
                }
                // Returning false leaves the event to the view, so the click listener still fires
                // after the selection has been made here.
                return false;
            }
        });

        // what=1 applies an angle carried in the message data. what=2 is a tick that advances the
        // angle, posts a what=1 and schedules the next tick 10 ms later. At 0.25 degrees per tick
        // a full turn takes 1440 ticks, at least 14.4 s. The chain ends whenever a tick finds
        // isRotating false or isLaunching true.
        rotationHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (!isRotating)
                    return;

                if (message.what == 1) {
                    earchwarp.setRotation(message.getData().getFloat("rotation"));
                } else if (message.what == 2) {
                    if (isLaunching)
                        return;

                    rotationAngle += 0.25;
                    if (rotationAngle >= 360)
                        rotationAngle = 0;

                    Bundle bundle = new Bundle();
                    bundle.putFloat("rotation", rotationAngle);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.setData(bundle);
                    rotationHandler.sendMessage(msg);

                    msg = new Message();
                    msg.what = 2;
                    rotationHandler.sendMessageDelayed(msg, 10);
                }
                super.handleMessage(message);
            }
        };

        requestIndexInfo();

        // Until the guide has been dismissed once, it is shown and neither the version check nor
        // rotation starts; the guide button does both later. On later runs rotation actually
        // begins in onResume, which sends the first tick.
        if (!SharedPrefs.getBoolean(this, "FIRSTRUNED", false)) {
            guide.setVisibility(View.VISIBLE);
        } else {
            requestVersionCheck();
            isRotating = true;
        }

        // A launch carrying a push payload is handled directly. Otherwise a payload saved under
        // LAST_PUSH_MESSAGE is replayed once, because it is cleared before it is handled.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
            handlePushExtras(bundle);
        } else {
            String lastPushMesssage = SharedPrefs.getString(this, "LAST_PUSH_MESSAGE");
            if(!TextUtils.isEmpty(lastPushMesssage)) {
                SharedPrefs.putString(this, "LAST_PUSH_MESSAGE", "");
                Bundle pushBundle = new Bundle();
                pushBundle.putString(JPushInterface.EXTRA_EXTRA, lastPushMesssage);
                handlePushExtras(pushBundle);
            }
        }
    }

    @Subscribe
    public void onReceivePushMessage(ReceivePushEvent event) {
        // Skips payloads once this instance has been destroyed.
        if(!destroyed) {
            Bundle bundle = event.getBundle();
            handlePushExtras(bundle);
        }
    }

    /**
     * The payload is a JSON string under the push library's extra key, with a type that picks the
     * target and a data value. data is an integer id for saohua and gxs and a url for bbs and url.
     * For game it is read but unused, though its absence still raises a JSON error. Unknown types
     * do nothing, and JSON errors are only printed.
     */
    void handlePushExtras(Bundle bundle) {
        if (bundle != null && bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
            try {
                JSONObject payload = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                payload.keys();
                String type = payload.getString("type");
                if(type.equals("saohua")) {
                    String data = payload.getString("data");
                    Intent intent = new Intent(this, ThreadDetailActivity.class);
                    intent.putExtra("id", Integer.valueOf(data));
                    startActivity(intent);
                }
                else if(type.equals("bbs")) {
                    String data = payload.getString("data");
                    Bundle tmpBundle = new Bundle();
                    tmpBundle.putInt(PortalActivity.SUBPAGE_EXTRA, PortalActivity.TAB_BBS);
                    tmpBundle.putString("url", data);
                    startActivityDelayed(PortalActivity.class, tmpBundle);
                }
                else if(type.equals("url")) {
                    String data = payload.getString("data");
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", data);
                    startActivity(intent);
                }
                else if(type.equals("game")) {
                    payload.getString("data");
                    Bundle tmpBundle = new Bundle();
                    tmpBundle.putInt(PortalActivity.SUBPAGE_EXTRA, PortalActivity.TAB_GAME);
                    startActivityDelayed(PortalActivity.class, tmpBundle);
                }
                else if(type.equals("gxs")) {
                    String data = payload.getString("data");
                    Intent intent = new Intent(this, GxsDetailActivity.class);
                    intent.putExtra("id", Integer.valueOf(data));
                    startActivity(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void requestVersionCheck() {
        // Skips the request within ten hours of the user postponing an update: 10 * 3600 * 1000 is
        // 36,000,000 ms, which still fits in int arithmetic.
        if (System.currentTimeMillis() - lastUpdatePromptTime > 10 * 3600 * 1000) {
            // The local class name goes along as sender so onLastVerionResponse can ignore replies
            // meant for other screens.
            VolleyQueues.requestQueue.add(ApiAdapter.GetLastVersion(getLocalClassName(), new Request()));
        }
    }

    private void updateEarchImage() {
        Bitmap bitmap = composeEarchBitmap();
        earch.setImageBitmap(bitmap);
    }

    /**
     * Stacks full-size layers at the origin onto a new bitmap sized and configured like the
     * background: first the background, then e_01, then each portal in turn. A portal uses its _2
     * variant when it is the selected one, and drawing order decides which layer ends up on top.
     */
    private Bitmap composeEarchBitmap() {
        getResources();

        Bitmap earchBackgound = loadBitmap(R.mipmap.earch);
        Bitmap layer0 = loadBitmap(R.mipmap.e_01);

        Bitmap bitmap = Bitmap.createBitmap(earchBackgound.getWidth(), earchBackgound.getHeight(), earchBackgound.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(earchBackgound, 0, 0, null);
        canvas.drawBitmap(layer0, 0, 0, null);

        if (selectedPortal.equals("jd"))
            canvas.drawBitmap(loadBitmap(R.mipmap.e_jd_2), 0, 0, null);
        else
            canvas.drawBitmap(loadBitmap(R.mipmap.e_jd), 0, 0, null);

        if (selectedPortal.equals("pq"))
            canvas.drawBitmap(loadBitmap(R.mipmap.e_pq_2), 0, 0, null);
        else
            canvas.drawBitmap(loadBitmap(R.mipmap.e_pq), 0, 0, null);

        if (selectedPortal.equals("tv"))
            canvas.drawBitmap(loadBitmap(R.mipmap.e_tv_2), 0, 0, null);
        else
            canvas.drawBitmap(loadBitmap(R.mipmap.e_tv), 0, 0, null);

        if (selectedPortal.equals("sd"))
            canvas.drawBitmap(loadBitmap(R.mipmap.e_sd_2), 0, 0, null);
        else
            canvas.drawBitmap(loadBitmap(R.mipmap.e_sd), 0, 0, null);

        if (selectedPortal.equals("game"))
            canvas.drawBitmap(loadBitmap(R.mipmap.e_game_2), 0, 0, null);
        else
            canvas.drawBitmap(loadBitmap(R.mipmap.e_game), 0, 0, null);

        if (selectedPortal.equals("gxs"))
            canvas.drawBitmap(loadBitmap(R.mipmap.e_gxs_2), 0, 0, null);
        else
            canvas.drawBitmap(loadBitmap(R.mipmap.e_gxs), 0, 0, null);

        return bitmap;
    }

    /**
     * Starts the given screen 500 ms later with a fade, adding the bundle as extras when present.
     * The Handler belongs to the calling thread's looper, so this must be called from a thread
     * that has one, such as the main thread.
     */
    private void startActivityDelayed(final Class<?> newClass, final Bundle bundle) {
        new Handler().postDelayed(new Runnable() { // 使用 Handler 设置跳转延时
            @Override
            public void run() {
                Intent intent = new Intent(getBaseContext(), newClass);
                if (bundle != null)
                    intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen as launching so touches, clicks and rotation ticks stay inert while it
        // is hidden, then removes every picture layer from the cache. onResume redraws, which
        // loads them again through loadBitmap.
        isLaunching = true;
        BitmapCache.removeResourceBitmap(R.mipmap.earch);
        BitmapCache.removeResourceBitmap(R.mipmap.e_01);
        BitmapCache.removeResourceBitmap(R.mipmap.e_jd);
        BitmapCache.removeResourceBitmap(R.mipmap.e_pq);
        BitmapCache.removeResourceBitmap(R.mipmap.e_tv);
        BitmapCache.removeResourceBitmap(R.mipmap.e_sd);
        BitmapCache.removeResourceBitmap(R.mipmap.e_game);
        BitmapCache.removeResourceBitmap(R.mipmap.e_gxs);

        BitmapCache.removeResourceBitmap(R.mipmap.e_jd_2);
        BitmapCache.removeResourceBitmap(R.mipmap.e_pq_2);
        BitmapCache.removeResourceBitmap(R.mipmap.e_tv_2);
        BitmapCache.removeResourceBitmap(R.mipmap.e_sd_2);
        BitmapCache.removeResourceBitmap(R.mipmap.e_game_2);
        BitmapCache.removeResourceBitmap(R.mipmap.e_gxs_2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLaunching = false;

        if (selectedPortal.equals("jd")) {

        } else if (selectedPortal.equals("pq")) {

        } else if (selectedPortal.equals("game")) {

        } else if (selectedPortal.equals("tv")) {

        } else if (selectedPortal.equals("sd")) {

        }
        // Clears the selection and redraws so every layer shows its normal variant, then restarts
        // the rotation chain that the pause halted.
        selectedPortal = "";
        updateEarchImage();

        if (isRotating) {
            Message msg = new Message();
            msg.what = 2;
            rotationHandler.sendMessageDelayed(msg, 10);
        }
    }

    /**
     * Replies come back as GetIndexInfoSuccessEvent, matched by the local class name sent here.
     */
    public void requestIndexInfo() {
        com.galratro.android.api.getIndexInfo.Request request = new com.galratro.android.api.getIndexInfo.Request();
        VolleyQueues.requestQueue.add(ApiAdapter.GetIndexInfo(getLocalClassName(), request));
    }

    @Subscribe
    public void onSignResponseSuccess(SignSuccessEvent event) {
        BaseResponse response = event.getResponse();
        // Shows the signed icon on any successful sign event; unlike the other handlers, this one
        // does not check the sender.
        if (response.StatusCode == 1) {
            qd.setImageResource(R.mipmap.bqd);
        }
    }

    @Subscribe
    public void onGetIndexInfoSuccess(GetIndexInfoSuccessEvent event) {
        if (!destroyed) {
            // Replies addressed to other screens are ignored.
            if (!event.getSender().equals(getLocalClassName()))
                return;

            Response response = event.getResponse();
            if (response.StatusCode == 1) {
                // qd gets bqd2 when today is not signed. hd gets btx2 when the server's latest
                // activity date differs from the one saved at the last hd tap, or when nothing was
                // saved yet. The date is kept in lastActivityDate for that tap to store.
                if(!response.TodayIsSign) {
                    qd.setImageResource(R.mipmap.bqd2);
                }

                if (!TextUtils.isEmpty(response.LastActivityDate)) {
                    String newestActivityDate = SharedPrefs.getString(this, "NEWEST_ACTIVITY_DATE");
                    if (TextUtils.isEmpty(newestActivityDate) || !response.LastActivityDate.equals(newestActivityDate)) {
                        lastActivityDate = response.LastActivityDate;
                        hd.setImageResource(R.mipmap.btx2);
                    }
                }
            }
        }

    }

    @Subscribe
    public void onBack(BackEvent event) {
        // Delegates back presses to the shared two-press exit helper.
        DoubleBackExitHelper.handleBackPress(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one used for the storage permission in onLastVerionResponse. The
        // dialog appears only when that permission was granted, so a refusal means no update
        // prompt this time.
        if (requestCode == 1) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showUpdateDialog();
            }
        }
    }

    /**
     * The dialog is not cancelable, so the user must pick one of its two buttons. It shows the
     * installed and latest version names and the new features.
     */
    private void showUpdateDialog() {
        if (latestVersion != null) {
            String message = "当前版本：" + AppUtils.getVersionName(this) + "\n";
            message += "最新版本：" + latestVersion.VerionName + "\n";
            message += "新版本特性：\n";
            message += latestVersion.Feature;
            new AlertDialog.Builder(this).setTitle("发现新版本")
                    .setMessage(message)
                    .setPositiveButton("马上更新",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // If the system download service is off, the user is sent to
                                    // its app settings screen and the dialog is built again, so it
                                    // is waiting when the user comes back.
                                    if (!ApkDownloader.isDownloadManagerEnabled(Main1Activity.this)) {
                                        ToastUtils.showToast(Main1Activity.this, "请开启下载服务", Toast.LENGTH_LONG);
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                                        startActivity(intent);
                                        showUpdateDialog();
                                    } else {
                                        ApkDownloader.downloadApk(Main1Activity.this, latestVersion);
                                    }
                                }
                            })
                    .setCancelable(false)
                    .setNegativeButton("稍后再说",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Postponing starts the ten-hour quiet period that
                                    // requestVersionCheck checks.
                                    lastUpdatePromptTime = System.currentTimeMillis();
                                }
                            }).show();
        }
    }

    @Subscribe
    public void onLastVerionResponse(GetLastVersionSuccessEvent event) {
        // Ignores replies once the screen is finishing, as well as replies sent for other screens.
        if (isFinishing())
            return;

        if (!event.getSender().equals(getLocalClassName()))
            return;

        if (event.getResponse().StatusCode == 1) {
            if (event.getResponse().AppInfo != null) {
                // Only a strictly higher version code prompts. On API 23 and above, the storage
                // write permission must be granted first; it is requested with code 1 and
                // continued in onRequestPermissionsResult.
                if (event.getResponse().AppInfo.VerionCode > AppUtils.getVersionCode(this)) {

                    latestVersion = event.getResponse().AppInfo;

                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            showUpdateDialog();
                        }
                    } else {
                        showUpdateDialog();
                    }
                }
            }
        }
    }

    @OnClick({R.id.qd, R.id.hd, R.id.tip, R.id.guide_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qd:
                isLaunching = true;
                startActivity(new Intent(this, SignActivity.class));
                break;
            case R.id.hd:
                isLaunching = true;
                hd.setImageResource(R.mipmap.btx);
                // Saves the displayed activity date so the badge stays off until the server
                // reports a different one. With no new date shown, the saved one stays.
                if (!TextUtils.isEmpty(lastActivityDate))
                    SharedPrefs.putString(this, "NEWEST_ACTIVITY_DATE", lastActivityDate);
                Bundle bundle = new Bundle();
                bundle.putInt(PortalActivity.SUBPAGE_EXTRA, PortalActivity.TAB_BBS);
                bundle.putString("url", ApiAdapter.getActivityUrl());
                startActivityDelayed(PortalActivity.class, bundle);
                break;
            case R.id.tip:
                isRotating = false;
                earchwarp.setRotation(0);
                guide.setVisibility(View.VISIBLE);
                break;
            case R.id.guide_btn:
                // Records that the guide has been seen so later launches skip it, then does what
                // onCreate skipped on a first run: the version check and rotation. The explicit
                // tick is needed because the chain had stopped.
                SharedPrefs.putBoolean(this, "FIRSTRUNED", true);
                isRotating = true;
                requestVersionCheck();
                guide.setVisibility(View.GONE);
                Message msg = new Message();
                msg.what = 2;
                rotationHandler.sendMessageDelayed(msg, 10);
                break;
        }
    }

    /**
     * Loads layers through BitmapCache by resource id, the same ids onPause removes from it.
     */
    Bitmap loadBitmap(int resId) {
        return BitmapCache.getResourceBitmap(getResources(), resId);
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }
}
