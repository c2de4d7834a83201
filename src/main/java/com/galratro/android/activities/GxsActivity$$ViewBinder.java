/*
 * Looks up each of the five views GxsActivity uses by resource id, casts it to the field's type
 * and stores it on the activity. Unbind sets the same five fields back to null, so the activity
 * stops referring to the views.
 */
package com.galratro.android.activities;

import butterknife.ButterKnife;

import com.galratro.android.R;

public class GxsActivity$$ViewBinder<T extends GxsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when the id is absent from the layout, naming the field in its
     * message, so every one of these ids must exist in the inflated view.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.listview = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        target.contentFrame = finder.castView(finder.findRequiredView(source, R.id.content_frame, "field 'contentFrame'"), R.id.content_frame, "field 'contentFrame'");
        target.leftDrawer = finder.castView(finder.findRequiredView(source, R.id.left_drawer, "field 'leftDrawer'"), R.id.left_drawer, "field 'leftDrawer'");
        target.mDrawerLayout = finder.castView(finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'"), R.id.drawer_layout, "field 'mDrawerLayout'");
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        target.listview = null;
        target.contentFrame = null;
        target.leftDrawer = null;
        target.mDrawerLayout = null;
        target.toolbar = null;
    }
}
