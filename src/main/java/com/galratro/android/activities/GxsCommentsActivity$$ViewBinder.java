/*
 * Binds the single list view of GxsCommentsActivity by id, failing if the layout lacks it, and
 * sets the field back to null on unbind.
 */
package com.galratro.android.activities;

import butterknife.ButterKnife;

import com.galratro.android.R;

public class GxsCommentsActivity$$ViewBinder<T extends GxsCommentsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.listview = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    }

    @Override
    public void unbind(T target) {
        target.listview = null;
    }
}
