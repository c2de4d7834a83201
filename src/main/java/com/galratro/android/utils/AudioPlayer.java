/*
 * Plays one audio file at a time through a single static MediaPlayer and reports its life cycle on
 * EventBus.bus. play releases any previous player before creating the next one, posting a stop
 * event with the new recId, then a finished or error event for that recId. stop releases the
 * player, clears the field and posts a stop event with ID 0. isPlaying is set when playback starts
 * and cleared on completion or stop.
 */
package com.galratro.android.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.galratro.android.EventBus;
import com.galratro.android.HybtApplication;
import com.galratro.android.events.AudioNotifyStopEvent;
import com.galratro.android.events.AudioPlayErrorEvent;
import com.galratro.android.events.AudioPlayFinishedEvent;

import java.io.File;

public class AudioPlayer {

    public static boolean isPlaying = false;
    static MediaPlayer player = null;

    public static void play(final int recId, File file) {

        // A missing or unreadable file returns here without posting any event.
        if (!file.canRead()) {
            // 文件不存在或不能读取
            Log.d("Audioplayer", "audio file can`t read");
            return;
        }
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                player.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            EventBus.bus.post(new AudioNotifyStopEvent(recId));
        }

        // MediaPlayer.create prepares the source synchronously with the application context and
        // returns null on failure, which the check below turns into a crash report and an error
        // event.
        player = MediaPlayer.create(HybtApplication.instance,
                Uri.fromFile(file));
        if(player ==null){
            CrashReporter.reportCrash("DEBUG - 无法创建MediaPlayer -com.galratro.android.utils.AudioPlayer");
            EventBus.bus.post(new AudioPlayErrorEvent(recId));
            return;
        }
        // After completion the player is released but the field still holds it, so later
        // isPlaying, stop and release calls on it may throw. The try blocks around those calls
        // absorb that.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                EventBus.bus.post(new AudioPlayFinishedEvent(recId));
                try {
                    player.stop();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    player.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        player.start();
        isPlaying = true;

    }

    public static void stop() {
        isPlaying = false;
        EventBus.bus.post(new AudioNotifyStopEvent(0));
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                player.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        player = null;
    }
}
