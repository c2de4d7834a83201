package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.galratro.android.R;

/**
 * Binds listview by id; findRequiredView fails if R.id.listview is absent. unbind sets the field
 * back to null.
 */
public class GxsCommentsActivity$$ViewBinder<T extends GxsCommentsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T gxscommentsactivity, Object obj) {
        gxscommentsactivity.listview = (PullToRefreshLoadMoreListView) finder.castView((View) finder.findRequiredView(obj, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    }

    @Override
    public void unbind(T gxscommentsactivity) {
        gxscommentsactivity.listview = null;
    }
}
