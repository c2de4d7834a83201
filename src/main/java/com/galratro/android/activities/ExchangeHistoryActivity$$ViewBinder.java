/*
 * Binds the activity's listview field to the view with id listview when ButterKnife.bind runs, and
 * clears that field again on unbind.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.galratro.android.R;

public class ExchangeHistoryActivity$$ViewBinder<T extends ExchangeHistoryActivity> implements ButterKnife.ViewBinder<T>
{
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails with an error rather than handing back null if the layout has no
        // view with this id.
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    }

    @Override public void unbind(T target)
    {
        target.listview = null;
    }
}
