/*
 * Holds one shared media player and frame animation as static state; release stops and frees both
 * together, puts the animation back on its first frame and clears the active flag, after which the
 * fields are null until set again.
 */
package com.galratro.android.utils;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

public class PlaybackManager {

    static MediaPlayer mediaPlayer = null;
    static AnimationDrawable animationDrawable = null;

    public static boolean active = false;

    public static void release() {
        AudioPlayer.stop();
        // Stop is tried only while the player is playing, and its exception is only logged, so the
        // release and the field resets below still run.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        mediaPlayer = null;
        animationDrawable = null;
        active = false;
    }
}
