/*
 * Shows a slowly rotating layout of five overlaid images that act as menu entries, and opens
 * another screen for whichever image is tapped. On press, a touch listener records which image
 * lies under the finger. The click listener on the same layout then reads that key, swaps in the
 * pressed image, sets paused and opens the matching screen half a second later. paused is shared
 * by every path: it blocks input and stops the Handler-driven rotation loop until onResume clears
 * it, restores the image and restarts the loop.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrevio.framework.commonlib.util.DoubleBackExitHelper;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.events.BackEvent;
import com.squareup.otto.Subscribe;

public class MainActivity extends BaseActivity {


    @Bind(R.id.earchwarp)
    RelativeLayout earchwarp;
    @Bind(R.id.game)
    ImageView game;
    @Bind(R.id.jd)
    ImageView jd;
    @Bind(R.id.pq)
    ImageView pq;
    @Bind(R.id.tv)
    ImageView tv;
    @Bind(R.id.sd)
    ImageView sd;

    /**
     * These are read once in onCreate from the views' current drawables and are used only by the
     * touch hit test, so later setImageResource calls do not change them.
     */
    private Bitmap jdBitmap;
    private Bitmap pqBitmap;
    private Bitmap tvBitmap;
    private Bitmap sdBitmap;
    private Bitmap gameBitmap;
    /**
     * Holds the key of the image under the last press, or an empty string for a miss. The touch
     * listener sets it, the click listener and onResume read it, and onResume clears it.
     */
    String pressedKey = "";
    Handler handler;

    /**
     * True while the activity is paused or a launch is pending. While it is set, touches are
     * ignored, clicks do nothing and the rotation loop stops reposting itself.
     */
    boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Each cast needs the image to carry a BitmapDrawable, or onCreate throws
        // ClassCastException.
        jdBitmap = ((BitmapDrawable) jd.getDrawable()).getBitmap();
        pqBitmap = ((BitmapDrawable) pq.getDrawable()).getBitmap();
        tvBitmap = ((BitmapDrawable) tv.getDrawable()).getBitmap();
        sdBitmap = ((BitmapDrawable) sd.getDrawable()).getBitmap();
        gameBitmap = ((BitmapDrawable) game.getDrawable()).getBitmap();

        // The click only acts on the key recorded at ACTION_DOWN of the same gesture, and an empty
        // key does nothing.
        earchwarp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paused)
                    return;
                if (pressedKey.equals("jd")) {
                    // Setting paused here blocks a second tap and halts the rotation during the
                    // 500 ms before the new screen opens.
                    paused = true;
                    jd.setImageResource(R.mipmap.e_jd_2);
                    Bundle bundle = new Bundle();
                    bundle.putInt(PortalActivity.SUBPAGE_EXTRA, PortalActivity.TAB_JD);
                    launchActivity(PortalActivity.class, bundle);
                } else if (pressedKey.equals("pq")) {
                    paused = true;
                    pq.setImageResource(R.mipmap.e_pq_2);
                    Bundle bundle = new Bundle();
                    bundle.putInt(PortalActivity.SUBPAGE_EXTRA, PortalActivity.TAB_BBS);
                    launchActivity(PortalActivity.class, bundle);
                } else if (pressedKey.equals("game")) {
                    paused = true;
                    game.setImageResource(R.mipmap.e_game_2);
                    Bundle bundle = new Bundle();
                    bundle.putInt(PortalActivity.SUBPAGE_EXTRA, PortalActivity.TAB_GAME);
                    launchActivity(PortalActivity.class, bundle);
                } else if (pressedKey.equals("tv")) {
                    paused = true;
                    tv.setImageResource(R.mipmap.e_tv_2);
                    launchActivity(SaohuaActivity.class, null);
                } else if (pressedKey.equals("sd")) {
                    paused = true;
                    sd.setImageResource(R.mipmap.e_sd_2);
                    launchActivity(MarketActivity.class, null);
                }
            }
        });

        earchwarp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (paused)
                    return false;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The images shrink to fit a layout smaller than they are, so the touch is
                    // mapped back through the image matrix (the five images share size and
                    // matrix) to bitmap pixel coordinates. A point beyond the bitmaps and a pixel
                    // value of 0 count as a miss. The order of the checks decides overlaps: jd
                    // wins over pq, tv, sd and game.
                    float[] point = {motionEvent.getX(), motionEvent.getY()};
                    Matrix inverse = new Matrix();
                    jd.getImageMatrix().invert(inverse);
                    inverse.mapPoints(point);
                    int x = (int) point[0], y = (int) point[1];
                    if (point[0] < 0 || point[1] < 0 || x >= jdBitmap.getWidth() || y >= jdBitmap.getHeight()) {

                        pressedKey = "";
                    } else if (jdBitmap.getPixel(x, y) != 0) {

                        pressedKey = "jd";
                    } else if (pqBitmap.getPixel(x, y) != 0) {

                        pressedKey = "pq";
                    } else if (tvBitmap.getPixel(x, y) != 0) {

                        pressedKey = "tv";
                    } else if (sdBitmap.getPixel(x, y) != 0) {

                        pressedKey = "sd";
                    } else if (gameBitmap.getPixel(x, y) != 0) {

                        pressedKey = "game";
                    } else {

                        pressedKey = "";
                    }
                }
                // Returning false leaves the event unconsumed, so the layout still detects the
                // click that the click listener handles.
                return false;
            }
        });

        // There are two message kinds. A what 1 message applies the angle carried in its data. A
        // what 2 message advances the angle, posts a what 1 message and reschedules itself 10 ms
        // later. The chain ends when a what 2 message finds paused set.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    earchwarp.setRotation(msg.getData().getFloat("rotation"));
                    Log.d("rotation", "" + msg.getData().getFloat("rotation"));
                } else if (msg.what == 2) {
                    if (paused)
                        return;
                    // Each step adds 0.25 degrees, so one turn takes 1440 steps, at least 14.4 s.
                    // Reaching 360 resets the angle to 0.
                    rotation += 0.25;
                    if (rotation >= 360) {
                        rotation = 0;
                    }
                    Bundle data = new Bundle();
                    data.putFloat("rotation", rotation);
                    Message m = new Message();
                    m.what = 1;
                    m.setData(data);
                    handler.sendMessage(m);
                    m = new Message();
                    m.what = 2;
                    handler.sendMessageDelayed(m, 10);
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Current angle in degrees, kept in [0, 360). It survives pauses, so the spin resumes where it
     * stopped.
     */
    float rotation = 0;

    /**
     * Opens activityClass after a 500 ms delay with a fade transition, copying extras into the
     * Intent only when they are non-null. During the delay the pressed image stays shown.
     */
    private void launchActivity(final Class<?> activityClass, final Bundle extras) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getBaseContext(), activityClass);
                if (extras != null)
                    intent.putExtras(extras);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the rotation chain at its next step and blocks input while another screen is on
        // top.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Restores the normal image for the key that was launched, undoing the pressed image set
        // by the click listener.
        if (pressedKey.equals("jd")) {
            jd.setImageResource(R.mipmap.e_jd);
        } else if (pressedKey.equals("pq")) {
            pq.setImageResource(R.mipmap.e_pq);
        } else if (pressedKey.equals("game")) {
            game.setImageResource(R.mipmap.e_game);
        } else if (pressedKey.equals("tv")) {
            tv.setImageResource(R.mipmap.e_tv);
        } else if (pressedKey.equals("sd")) {
            sd.setImageResource(R.mipmap.e_sd);
        }
        pressedKey = "";

        Message m = new Message();
        m.what = 2;
        // onResume also runs after onCreate, so this is what first starts the spin.
        handler.sendMessageDelayed(m, 10);

    }

    @Subscribe
    public void onBack(BackEvent event) {
        // Back presses arrive as a BackEvent subscription, and their handling is left to
        // DoubleBackExitHelper.
        DoubleBackExitHelper.handleBackPress(this);
    }
}
