/*
 * Binds MarketActivity's search box and pull-to-refresh list from the layout into its fields, and
 * clears them on unbind. Each view is required: the ButterKnife finder looks it up by ID in
 * source, fails naming the field if it is absent, and casts it to the field's declared type.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.SearchView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.galratro.android.R;

public class MarketActivity$$ViewBinder<T extends com.galratro.android.activities.MarketActivity>
  implements ButterKnife.ViewBinder<T>
{

  @Override
  public void bind(final ButterKnife.Finder finder, final T target,
                   Object source) {
    target.searchView2 =
                finder.castView(
            (View) finder.findRequiredView( source, R.id.searchView2, "field 'searchView2'"),
            R.id.searchView2, "field 'searchView2'");
    target.listview =
                finder.castView(
            (View) finder.findRequiredView( source, R.id.listview, "field 'listview'"),
            R.id.listview, "field 'listview'");
  }

  @Override
  public void unbind(T target) {
    target.searchView2 = null;
    target.listview = null;
  }
}
