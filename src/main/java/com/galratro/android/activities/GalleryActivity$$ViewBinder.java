/*
 * Binds the gallery's pager, page-number label and save button into a GalleryActivity and sends
 * debounced save clicks to the activity's no-argument onClick(). unbind nulls all three fields.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

// Generated code from Butter Knife. Do not modify!
public class GalleryActivity$$ViewBinder<T extends com.galratro.android.activities.GalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pageno, "field 'pageno'");
    target.pageno = finder.castView(view, R.id.pageno, "field 'pageno'");
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    // GalleryActivity.onCreate later sets its own listener on this same view after binding, which
    // replaces this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.pageno = null;
    target.save = null;
  }
}
