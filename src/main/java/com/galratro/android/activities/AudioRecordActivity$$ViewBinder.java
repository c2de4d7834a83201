/*
 * Looks up the six views an AudioRecordActivity uses, failing if any is absent, and stores each in
 * its field. Clicks on play and reop are routed to the activity's onClick through a debouncing
 * listener, while recordbtn gets no listener here because the activity sets its own touch
 * listener. unbind sets all six fields back to null.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class AudioRecordActivity$$ViewBinder<T extends AudioRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toptext, "field 'toptext'");
    target.toptext = finder.castView(view, R.id.toptext, "field 'toptext'");
    view = finder.findRequiredView(source, R.id.play, "field 'play' and method 'onClick'");
    target.play = finder.castView(view, R.id.play, "field 'play'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // it, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recordbtn, "field 'recordbtn'");
    target.recordbtn = finder.castView(view, R.id.recordbtn, "field 'recordbtn'");
    // reop shares the same onClick as play; the activity tells them apart by view id.
    view = finder.findRequiredView(source, R.id.reop, "field 'reop' and method 'onClick'");
    target.reop = finder.castView(view, R.id.reop, "field 'reop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recordlayout, "field 'recordlayout'");
    target.recordlayout = finder.castView(view, R.id.recordlayout, "field 'recordlayout'");
    view = finder.findRequiredView(source, R.id.activity_audio_record, "field 'activityAudioRecord'");
    target.activityAudioRecord = finder.castView(view, R.id.activity_audio_record, "field 'activityAudioRecord'");
  }

  /**
   * Nulling the fields lets the views be released after the screen goes away.
   */
  @Override public void unbind(T target) {
    target.toptext = null;
    target.play = null;
    target.recordbtn = null;
    target.reop = null;
    target.recordlayout = null;
    target.activityAudioRecord = null;
  }
}
