/*
 * Binds VideoActivity's three view fields from a source and sends taps on the full-screen button
 * to the activity's onClick; unbind clears the fields again.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class VideoActivity$$ViewBinder<T extends VideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // The description names both the field and the method, because a missing button breaks the
    // field and its click handler alike.
    view = finder.findRequiredView(source, R.id.btnfullscreen, "field 'btnfullscreen' and method 'onClick'");
    target.btnfullscreen = finder.castView(view, R.id.btnfullscreen, "field 'btnfullscreen'");
    // DebouncingOnClickListener drops taps that follow too quickly on an earlier one, so a burst
    // of taps yields a single onClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick();
        }
      });
  }
  @Override public void unbind(T target) {
    target.videoView = null;
    target.progressBar = null;
    target.btnfullscreen = null;
  }
}
