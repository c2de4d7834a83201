/*
 * Binds MyAttentionsActivity's pull-to-refresh list from the layout into its listview field,
 * failing if the layout lacks it, and clears that field on unbind.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.galratro.android.R;

public class MyAttentionsActivity$$ViewBinder<T extends com.galratro.android.activities.MyAttentionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
  }
}
