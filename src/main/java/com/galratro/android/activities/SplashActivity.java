/*
 * Shows a splash screen while an ad is fetched, then opens Main1Activity, or WebActivity when the
 * ad is tapped. onCreate queues the ad request and starts a handler that polls adState about every
 * 100 ms. The bus subscribers and the image listener change adState, and each poll acts on the
 * current value. Any failure sets -1, which the next poll turns into a move to Main1Activity. Once
 * the ad shows, polling stops and a 3000 ms runnable, a tap or skip ends the splash.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.getFaceAd.GetFaceAdErrorEvent;
import com.galratro.android.api.getFaceAd.GetFaceAdSuccessEvent;
import com.galratro.android.api.getFaceAd.Request;
import com.galratro.android.api.getFaceAd.Response;
import com.galratro.android.dtos.AdInfo;
import com.squareup.otto.Subscribe;

import java.util.Date;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.ad) ImageView imgad;
    @Bind(R.id.skip) TextView skip;
    /**
     * Reset in onCreate; the 2000 ms and 5000 ms poll limits are measured from this time.
     */
    long startTime = new Date().getTime();
    /**
     * Static, so its value is shared by all SplashActivity instances; while true, a bitmap that
     * arrives shows at once as state 2 instead of waiting as state 1.
     */
    public static boolean adPending = true;
    Handler messageHandler;
    /**
     * Set before the image loads so that a tap on the ad has its title and link.
     */
    AdInfo adInfo = null;

    //  0: 未初始化；

    // -1: main；
    // -2: 已点击广告，关闭闪屏；

    //  1: 广告已经加载，闪屏未结束；
    //  2: 广告已经加载，闪屏开始；
    int adState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        startTime = new Date().getTime();

        Request adRequest = new Request();
        // The result comes back as a success or error event, handled by the two @Subscribe
        // methods.
        VolleyQueues.requestQueue.add(ApiAdapter.GetFaceAd(getLocalClassName(), adRequest));

        // Created on the main thread without a looper argument, so messages run on that thread's
        // looper and may touch the views.
        messageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // 处理消息

                if (adState == -2) finish();
                else if (adState == -1) {
                    Intent intent = new Intent(getBaseContext(), Main1Activity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                } else {
                    if (adState == 1) {
                        // Example: the bitmap arrives 800 ms after start; polls repeat every 100
                        // ms until 2000 ms have passed, then the ad shows and the state falls
                        // through to 2 in this same call.
                        if (new Date().getTime() - startTime < 2000)
                        {
                            Message message = new Message();
                            messageHandler.sendMessageDelayed(message, 100);
                            return;
                        }
                        imgad.setVisibility(View.VISIBLE);
                        skip.setVisibility(View.VISIBLE);
                        adState = 2;
                    }
                    if (adState == 2) {
                        Log.d(localClassName, "adstatus=1");
                        // This branch sends no further message, so polling stops. The exit then
                        // comes from this runnable or from an ad click. The runnable goes on
                        // messageHandler, so onDestroy drops it with the polling.
                        messageHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adState != -2) {
                                    Intent intent = new Intent(getBaseContext(), Main1Activity.class);
                                    startActivity(intent);
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    finish();
                                }
                            }
                        }, 3000);
                    }
                    // With no result by 5000 ms the splash gives up, after roughly 50 polls of 100
                    // ms.
                    if(adState == 0) {
                        Log.d(localClassName, "adstatus=0");
                        if (new Date().getTime() - startTime > 5000) {
                            Intent intent = new Intent(getBaseContext(), Main1Activity.class);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        } else {
                            Message message = new Message();
                            messageHandler.sendMessageDelayed(message, 100);
                        }
                    }
                    else
                    {
                        // Reached with state 2 after the runnable is posted; no message is queued
                        // from here.
                        super.handleMessage(msg);
                    }
                }

            }
        };
        Message msg=new Message();
        // First poll after 10 ms; each later poll queues the next one itself.
        messageHandler.sendMessageDelayed(msg, 10);

    }

    @Subscribe
    public void onAdResponseSuccess(GetFaceAdSuccessEvent event) {
        Response response = event.getResponse();
        // A status other than 1, or a missing ad, ends the splash at the next poll.
        if(response.StatusCode != 1){
                adState = -1;
                adPending = false;
        }
        else if(response.Ad == null)
        {
            adState = -1;
            adPending = false;
        }
        else
        {
            adInfo = response.Ad;
            try {
                // The image loads on the secondary queue; an exception from this call counts as a
                // failed ad.
                ImageHelper.getImageLoader(VolleyQueues.secondaryRequestQueue).get(response.Ad.ImagePath, createImageListener());
            }
            catch(Exception e)
            {
                adState = -1;
                adPending = false;
            }
        }
    }

    @Subscribe
    public void onAdResponseError(GetFaceAdErrorEvent event) {

        // A failed request ends the splash at the next poll, the same as a bad status.
        adState = -1;
        adPending = false;

    }

    public ImageLoader.ImageListener createImageListener() {
        return new ImageLoader.ImageListener() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {

                adState = -1;
                adPending = false;
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // A null bitmap is handled in the branch below.
                if (response.getBitmap() != null) {
                    try {
                        imgad.setImageBitmap(response.getBitmap());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When adPending is false the ad waits as state 1, and the poll shows it once
                    // 2000 ms have passed since start.
                    if (adPending) {
                        imgad.setVisibility(View.VISIBLE);
                        skip.setVisibility(View.VISIBLE);
                        adState = 2;
                    } else {
                        adState = 1;
                    }
                    adPending = false;
                } else if (!isImmediate) // an immediate null bitmap only means the image is still loading
                {
                    // A null bitmap on a later, non-immediate callback counts as a failed load, so
                    // the next poll opens Main1Activity.
                    adState = -1;
                }
            }
        };
    }

    @OnClick({R.id.ad, R.id.skip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad:
                // State -2 makes a pending runnable or poll finish without opening Main1Activity;
                // backtoindex is passed to WebActivity along with the ad's title and link.
                adState = -2;
                Intent intent = new Intent(getBaseContext(), WebActivity.class);
                intent.putExtra("title", adInfo.Title);
                intent.putExtra("url", adInfo.Linkurl);
                intent.putExtra("backtoindex", true);
                startActivity(intent);
                finish();
                break;
            case R.id.skip:
                // Nothing polls adState once the ad shows: skip opens Main1Activity itself, and -2
                // keeps the delayed runnable from opening it again.
                adState = -2;
                startActivity(new Intent(getBaseContext(), Main1Activity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A splash closed before its end (the screen turned, the system closed it) opens nothing.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
