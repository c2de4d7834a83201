/*
 * Binds SplashActivity's ad image and skip text to their views by id, and sends clicks on both to
 * its onClick; unbind clears the two fields.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class SplashActivity$$ViewBinder<T extends com.galratro.android.activities.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field and method that need this view, for the error
    // findRequiredView reports when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.ad, "field 'imgad' and method 'onClick'");
    target.imgad = (ImageView) finder.castView(view, R.id.ad, "field 'imgad'");
    // The debouncing listener passes a click on to onClick and drops clicks that follow too soon
    // after it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClick'");
    target.skip = (TextView) finder.castView(view, R.id.skip, "field 'skip'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
  }

  @Override public void unbind(T target) {
    target.imgad = null;
    target.skip = null;
  }
}
