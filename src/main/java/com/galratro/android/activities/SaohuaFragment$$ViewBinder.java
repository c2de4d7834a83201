/*
 * Binds the fragment's listview field and clears it again: bind looks up the required view by its
 * id and casts it to the pull-to-refresh list type, and unbind sets the field to null.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.galratro.android.R;

public class SaohuaFragment$$ViewBinder<T extends SaohuaFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshLoadMoreListView) finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
