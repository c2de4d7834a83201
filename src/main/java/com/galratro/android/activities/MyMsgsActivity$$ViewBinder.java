/*
 * ButterKnife binder that finds the required listview view in the source and casts it into
 * MyMsgsActivity's listview field on bind, then sets that field back to null on unbind.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.galratro.android.R;

public class MyMsgsActivity$$ViewBinder<T extends com.galratro.android.activities.MyMsgsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
