/*
 * Looks up the required R.id.listview view in the given source, casts it to
 * PullToRefreshLoadMoreListView and assigns it to the target activity's listview field; unbind
 * sets that field back to null.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.galratro.android.R;

public class Saohua1Activity$$ViewBinder<T extends com.galratro.android.activities.Saohua1Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshLoadMoreListView) finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
