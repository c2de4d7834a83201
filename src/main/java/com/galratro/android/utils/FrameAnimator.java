/*
 * Cycles an ImageView through drawable frames. Each step posts a runnable on the view that waits
 * durations[index], shows frames[index] and schedules the next index, wrapping from the last frame
 * back to 0. stop sets a flag that the runnable checks and removes the last posted runnable. Frame
 * 0 is shown on construction, so frames must be non-empty and durations at least as long as
 * frames.
 */
package com.galratro.android.utils;

import android.widget.ImageView;

public class FrameAnimator {

    boolean stopped = false;
    private ImageView imageView;
    private int[] frames;
    private int[] durations;
    private Runnable next;

    public FrameAnimator(ImageView imageView, int[] frames, int[] durations) {
        this.imageView = imageView;
        this.durations = durations;
        this.frames = frames;
        this.imageView.setImageResource(this.frames[0]);
    }

    public void start() {
        stopped = false;
        showFrame(0);
    }

    public void stop() {
        stopped = true;
        imageView.removeCallbacks(next);
    }

    private void showFrame(final int index) {
        imageView.postDelayed(next = new Runnable() {
            @Override
            public void run() {
                if (imageView != null && !stopped) {
                    imageView.setImageResource(frames[index]);
                    if (index == frames.length - 1) {
                        showFrame(0);
                    } else {
                        showFrame(index + 1);
                    }
                }
            }
        }, durations[index]);
    }

}
