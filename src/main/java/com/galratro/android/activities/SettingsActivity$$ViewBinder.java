/*
 * Connects SettingsActivity to its layout: bind finds the password row, cache label, cache row and
 * logout text by id and stores them in the activity's fields, and unbind nulls those four fields
 * again. The password row, cache row and logout text all forward taps to the same onClick(View),
 * which tells them apart by the id of the view it receives.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking one of these ids fails at binding instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.item_pwd, "field 'itemPwd' and method 'onClick'");
    target.itemPwd = finder.castView(view, R.id.item_pwd, "field 'itemPwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.cachesize, "field 'cachesize'");
    target.cachesize = finder.castView(view, R.id.cachesize, "field 'cachesize'");
    // Passing v through lets onClick switch on the cache row's id.
    view = finder.findRequiredView(source, R.id.item_cache, "field 'itemCache' and method 'onClick'");
    target.itemCache = finder.castView(view, R.id.item_cache, "field 'itemCache'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onClick'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override public void unbind(T target) {
    target.itemPwd = null;
    target.cachesize = null;
    target.itemCache = null;
    target.logout = null;
  }
}
