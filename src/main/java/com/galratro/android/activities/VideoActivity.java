/*
 * Plays one video from an intent-supplied MediaItem in a VideoView, hides the spinner once the
 * player is prepared and closes the screen when playback completes. A full-screen button toggles
 * the requested orientation and hides itself after idle time: showControls schedules a delayed
 * check on handler, which asks hideHandler to hide the button only if lastTouchTime is more than
 * 3000 ms old and otherwise schedules another check. controlsVisible and lastTouchTime are shared
 * by the touch handler and these checks.
 */
package com.galratro.android.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.events.BackEvent;
import com.squareup.otto.Subscribe;

import java.util.Date;

public class VideoActivity extends BaseActivity {
    @Bind(R.id.videoView) VideoView videoView;
    @Bind(R.id.progressBar) ProgressBar progressBar;
    @Bind(R.id.btnfullscreen) ImageView btnfullscreen;

    Handler handler = new Handler();
    Runnable hideTask = null;

    MediaItem mediaItem;
    boolean controlsVisible = true;
    Date lastTouchTime = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent window format is set before the content view is inflated.
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_video);

        ButterKnife.bind(this);

        // In portrait the video's height wraps its content, in landscape its width does, while the
        // other dimension keeps the layout's value.
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            videoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            videoView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Precondition: the intent carries a MediaItem under "data"; without it, reading Url
        // throws.
        mediaItem = (MediaItem) getIntent().getSerializableExtra("data");
        Uri videoURI = Uri.parse(mediaItem.Url);
        MediaController mc = new MediaController(this);
        videoView.setMediaController(mc);
        // The listeners are attached before setVideoURI, so the prepared callback that starts
        // playback cannot be missed.
        videoView.setOnCompletionListener(new CompletionFinisher());
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Toasts only for server death and for unknown errors with an IO or timeout extra;
                // returning false lets VideoView go on with its default error handling.
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    ToastUtils.showToast(VideoActivity.this, "网络错误");
                } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                        ToastUtils.showToast(VideoActivity.this, "视频加载失败");
                    } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        ToastUtils.showToast(VideoActivity.this, "视频加载超时");
                    }
                }
                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setVideoURI(videoURI);
        videoView.requestFocus();

        // The button starts visible, and this call also schedules the first hide check.
        showControls();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch while the button is hidden shows it again; a touch while it is shown
                // only refreshes lastTouchTime, pushing back the next hide.
                if (!controlsVisible) {
                    showControls();
                } else {
                    lastTouchTime = new Date();
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    void scheduleHideControls() {
        // The check runs 3000 + 2000 = 5000 ms later and posts to hideHandler only if the button
        // is still visible by then.
        int cooldown = 3000;
        handler.postDelayed(new Runnable() {
            public void run() {
                if (controlsVisible) {
                    hideHandler.sendEmptyMessage(1);
                }
            }
        }, cooldown + 2000);
    }

    void hideControls() {
        btnfullscreen.setVisibility(View.GONE);
        controlsVisible = false;
    }

    void showControls() {
        btnfullscreen.setVisibility(View.VISIBLE);
        controlsVisible = true;
        scheduleHideControls();
    }

    Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Date d = new Date();
            long cooldown = 3000;
            // Example: shown at 0 ms and touched at 4000 ms, the check at 5000 ms finds 1000 ms
            // elapsed, under 3000, so another check is set for 10000 ms; it finds 6000 ms elapsed
            // and hides the button.
            if (d.getTime() - lastTouchTime.getTime() > cooldown) {
                hideControls();
            } else {
                scheduleHideControls();
            }

            super.handleMessage(msg);
        }
    };

    @OnClick(R.id.btnfullscreen)
    public void onClick() {
        // The orientation is read fresh on each tap; landscape and portrait each swap the icon and
        // request the other orientation, and any other value leaves both unchanged.
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            btnfullscreen.setImageResource(R.drawable.ic_media_fullscreen_stretch);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            btnfullscreen.setImageResource(R.drawable.ic_media_fullscreen_shrink);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * Closes the screen as soon as the video reaches its end.
     */
    class CompletionFinisher implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            VideoActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending hide checks go with the screen.
        handler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe
    public void onBack(BackEvent e) {
        // Finishes only when ActivityChecker.isActivityActive reports true for this screen.
        if (ActivityChecker.isActivityActive(this))
            finish();
    }
}
