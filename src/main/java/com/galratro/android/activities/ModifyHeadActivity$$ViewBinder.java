/*
 * Wires the two bound fields of ModifyHeadActivity to the views with matching ids in the given
 * source, and clears them again in unbind. If an id is missing, findRequiredView fails, and the
 * quoted field name in its message identifies which view was absent.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorrevio.framework.commonlib.views.ClipImageLayout;
import com.galratro.android.R;

public class ModifyHeadActivity$$ViewBinder<T extends ModifyHeadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clipimglayout, "field 'clipimglayout'");
    target.clipimglayout = finder.castView(view, R.id.clipimglayout, "field 'clipimglayout'");
    view = finder.findRequiredView(source, R.id.warper, "field 'warper'");
    target.warper = finder.castView(view, R.id.warper, "field 'warper'");
  }

  /**
   * Only the field references are dropped; the views themselves and any state they hold are left
   * untouched.
   */
  @Override public void unbind(T target) {
    target.clipimglayout = null;
    target.warper = null;
  }
}
