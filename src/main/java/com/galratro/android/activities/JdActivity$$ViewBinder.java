/*
 * Binds JdActivity's zm text view and zmwarp scroll view from the source into the target's fields,
 * failing when either id is missing. unbind nulls both fields so the views can be released.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrevio.framework.commonlib.views.AutoScrollView;
import com.galratro.android.R;

public class JdActivity$$ViewBinder<T extends com.galratro.android.activities.JdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zm, "field 'zm'");
    target.zm = finder.castView(view, R.id.zm, "field 'zm'");
    view = finder.findRequiredView(source, R.id.zmwarp, "field 'zmwarp'");
    target.zmwarp = finder.castView(view, R.id.zmwarp, "field 'zmwarp'");
  }

  @Override public void unbind(T target) {
    target.zm = null;
    target.zmwarp = null;
  }
}
