/*
 * Binds MyFansActivity's pull-to-refresh list and its fan-count text view from the layout into its
 * fields, failing if either is missing, and clears both on unbind.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.galratro.android.R;

public class MyFansActivity$$ViewBinder<T extends com.galratro.android.activities.MyFansActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.num = null;
  }
}
