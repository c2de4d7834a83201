/*
 * Lets the user hold a button to record an MP3 into a fixed cache file, then play it back or
 * discard it, posting bus events so other code learns of a new recording or a reset. A touch
 * listener on recordbtn drives startRecording and stopRecording, and taps on play and reop reach
 * onClick. These paths share the status, player, stopped and startTime fields. While recording or
 * playing, a background thread ticks the elapsed time into toptext until stopped is set, and then
 * shows the total duration. Started with a STATUS extra, the screen reopens the existing file, and
 * STATUS 2 shows the play and reset controls.
 */
package com.galratro.android.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.mp3recorder.MP3Recorder;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.FileUtils;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.EventBus;
import com.galratro.android.HybtApplication;
import com.galratro.android.R;
import com.galratro.android.events.AudioRecordSuccessEvent;
import com.galratro.android.events.AudioResetEvent;
import com.galratro.android.events.BackEvent;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Recording state lives in status: 0 means idle, 1 recording and 2 recorded. startRecording moves
 * 0 to 1, stopRecording 1 to 2 (or back to 0 when nothing readable was recorded), and
 * resetRecording 2 back to 0.
 */
public class AudioRecordActivity extends BaseActivity {
    /**
     * Every recording reuses this one name in the voice cache folder, so each new recording
     * overwrites the previous one.
     */
    public static String audioFileName = "tmpvideo.mp3";
    @Bind(R.id.toptext)
    TextView toptext;
    @Bind(R.id.play)
    ImageView play;
    @Bind(R.id.recordbtn)
    ImageView recordbtn;
    @Bind(R.id.reop)
    TextView reop;
    @Bind(R.id.recordlayout)
    LinearLayout recordlayout;
    @Bind(R.id.activity_audio_record)
    RelativeLayout activityAudioRecord;

    File audioFile = null;
    MP3Recorder recorder = null;

    /**
     * Length of the loaded recording in milliseconds, as MediaPlayer.getDuration reports it.
     */
    int duration = 0;

    MediaPlayer player = null;
    int status = 0;

    Thread timerThread = null;
    long startTime = 0;
    /**
     * Shared by the recording timer and the playback timer; setting it true ends whichever loop is
     * running within about one 100 ms sleep.
     */
    boolean stopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record);
        ButterKnife.bind(this);

        File voiceDir = FileUtils.getCacheSubFile(this, "voice");
        if (!voiceDir.exists()) {
            voiceDir.mkdir();
        }
        // The folder is made first because the file is created inside it; createNewFile leaves an
        // existing file alone, so an earlier recording survives and can be reopened through the
        // STATUS extra.
        audioFile = new File(voiceDir.getPath() + File.separator + audioFileName);
        if (!audioFile.exists()) {
            try {
                audioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // One recorder serves the whole screen and writes to audioFile each time it starts.
        this.recorder = new MP3Recorder(audioFile);

        // A press starts recording, and a release or cancel stops it, so a recording lasts as long
        // as the finger stays down.
        recordbtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    stopRecording();
                }
                return false;
            }
        });

        //shows a exist file
        if (getIntent().hasExtra("STATUS")) {
            // The given status is taken as it is; only 2 shows the play and reset controls, while
            // any other value leaves them as the layout sets them.
            status = getIntent().getIntExtra("STATUS", 0);
            if (getIntent().getIntExtra("STATUS", 0) == 2) {
                play.setVisibility(View.VISIBLE);
                reop.setVisibility(View.VISIBLE);
            }
            // The player is built on the existing file so its length can be shown in toptext at
            // once.
            player = MediaPlayer.create(HybtApplication.instance, Uri.fromFile(audioFile));
            updateDuration();
            toptext.setText(formatDuration());
        }
    }

    private void updateDuration() {
        // MediaPlayer.create returns an already prepared player, so getDuration is valid right
        // away.
        this.duration = player.getDuration();
    }

    private String formatDuration() {
        // Integer division truncates: 2900 ms shows as "2s".
        return ((duration / 1000) + "s");
    }

    @Override
    protected void onDestroy() {
        // Closing the screen, by back or otherwise, ends the timer, a recording and the player.
        stopped = true;
        // Only status 1 has a running recorder to stop.
        if (status == 1) {
            recorder.stop();
        }
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onBack(BackEvent event) {
        if (ActivityChecker.isActivityActive(this)) {
            finish();
            // A fade replaces the default close transition.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }


    private void togglePlayback() {
        // Playback needs a finished recording, so taps while idle or recording do nothing.
        if (status != 2) {
            return;
        }
        if (player.isPlaying()) {
            player.stop();
            stopped = true;
            toptext.setText(formatDuration());
            play.setSelected(false);
            // A stopped MediaPlayer cannot start again without preparing, so it is released and a
            // fresh one is created for the next tap.
            player.release();
            player = MediaPlayer.create(HybtApplication.instance, Uri.fromFile(audioFile));
        } else {
            // On natural end, this listener stops the timer, restores the total length and swaps
            // in a freshly prepared player, the same as a manual stop, so the next tap can play
            // again.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    play.setSelected(false);
                    stopped = true;
                    toptext.setText(formatDuration());
                    mediaPlayer.release();
                    player = MediaPlayer.create(HybtApplication.instance, Uri.fromFile(audioFile));
                }
            });
            play.setSelected(true);
            stopped = false;
            // The playback timer counts from the moment of the tap, not from the recording's
            // start.
            startTime = (new Date()).getTime();
            timerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!stopped) {
                        // Elapsed seconds are split into minutes and seconds: 75 s shows as
                        // "1:15", and 65 s as "1:5", since ss is not zero-padded.
                        long t = ((new Date()).getTime() - startTime) / 1000;
                        final long ss = t % 60;
                        final long mm = t / 60;
                        // toptext may only be changed on the UI thread, so each tick is posted
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toptext.setText(mm + ":" + ss);
                            }
                        });

                        try {
                            // Gives about ten label updates a second.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Once the loop ends, the label goes back to the total length.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toptext.setText(formatDuration());
                        }
                    });
                }
            });


            timerThread.start();
            player.start();
        }
    }

    private void resetRecording() {
        if (status != 2) {
            return;
        }
        // Playback is stopped first, so its end cannot stop the next recording's timer. Only the
        // UI and state are reset here. The file is overwritten by the next recording.
        if (player.isPlaying()) {
            togglePlayback();
        }
        status = 0;
        play.setVisibility(View.GONE);
        reop.setVisibility(View.GONE);
        toptext.setText("按住说话");
        // Subscribers learn that the previous recording no longer counts.
        AudioResetEvent event = new AudioResetEvent();
        EventBus.bus.post(event);
    }


    @OnClick({R.id.play, R.id.reop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play:
                togglePlayback();
                break;
            case R.id.reop:
                resetRecording();
                break;
        }
    }


    private void startRecording() {
        // Recording starts only from idle, so a finished recording has to be reset with reop
        // before another one can be made.
        if (status != 0) {
            return;
        }


        try {
            recorder.start();
            // State becomes 1 only if recorder.start() did not throw.
            status = 1;
            // The controls for an earlier recording stay hidden while a new one is made.
            play.setVisibility(View.GONE);
            reop.setVisibility(View.GONE);

            stopped = false;
            startTime = (new Date()).getTime();
            // Same elapsed-time loop as playback, counting from the press.
            timerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!stopped) {
                        long t = ((new Date()).getTime() - startTime) / 1000;
                        final long ss = t % 60;
                        final long mm = t / 60;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toptext.setText(mm + ":" + ss);
                            }
                        });

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toptext.setText(formatDuration());
                        }
                    });
                }
            });

            timerThread.start();
        } catch (IOException e) {
            e.printStackTrace();

            // On failure the state stays idle and no timer is started, so the next press can try
            // again.
            status = 0;
            ToastUtils.showToast(this, "录制失败");
        }
    }

    private void stopRecording() {
        if (status != 1) {
            return;
        }
        recorder.stop();

        status = 2;

        // The player is rebuilt on the new file so both duration and playback reflect this
        // recording. A tap too short to record leaves a file no player reads: that is a failure.
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(HybtApplication.instance, Uri.fromFile(audioFile));
        if (player == null) {
            // Back to idle so the next press can record again; stopped ensures the timer loop
            // ends.
            status = 0;
            duration = 0;
            stopped = true;
            ToastUtils.showToast(this, "录制失败");
            return;
        }
        updateDuration();

        // Ends the timer loop; its final UI post also writes the duration, so both updates show
        // the same text.
        stopped = true;
        toptext.setText(formatDuration());

        play.setVisibility(View.VISIBLE);
        reop.setVisibility(View.VISIBLE);


        AudioRecordSuccessEvent event = new AudioRecordSuccessEvent();
        // The event carries the length in milliseconds, the unit getDuration returns.
        event.length = duration;
        EventBus.bus.post(event);
    }
}
