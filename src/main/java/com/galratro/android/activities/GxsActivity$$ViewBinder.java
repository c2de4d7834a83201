package com.galratro.android.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.galratro.android.R;

/**
 * Assigns each bound field of GxsActivity by view id. findRequiredView fails if any of the five
 * ids is missing from the layout.
 */
public class GxsActivity$$ViewBinder<T extends GxsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T gxsactivity, Object obj) {
        gxsactivity.listview = (PullToRefreshLoadMoreListView) finder.castView((View) finder.findRequiredView(obj, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        gxsactivity.contentFrame = (FrameLayout) finder.castView((View) finder.findRequiredView(obj, R.id.content_frame, "field 'contentFrame'"), R.id.content_frame, "field 'contentFrame'");
        gxsactivity.leftDrawer = (ListView) finder.castView((View) finder.findRequiredView(obj, R.id.left_drawer, "field 'leftDrawer'"), R.id.left_drawer, "field 'leftDrawer'");
        gxsactivity.mDrawerLayout = (DrawerLayout) finder.castView((View) finder.findRequiredView(obj, R.id.drawer_layout, "field 'mDrawerLayout'"), R.id.drawer_layout, "field 'mDrawerLayout'");
        gxsactivity.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(obj, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    }

    /**
     * Sets the same five fields back to null after unbind.
     */
    @Override
    public void unbind(T gxsactivity) {
        gxsactivity.listview = null;
        gxsactivity.contentFrame = null;
        gxsactivity.leftDrawer = null;
        gxsactivity.mDrawerLayout = null;
        gxsactivity.toolbar = null;
    }
}
