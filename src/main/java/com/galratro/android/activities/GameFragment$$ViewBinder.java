/*
 * Binds the game-list fragment's ListView, toolbar and toolbar title from the fragment's inflated
 * root view into a GameFragment. There are no click bindings, and unbind nulls the same three
 * fields.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.galratro.android.R;

// Generated code from Butter Knife. Do not modify!
public class GameFragment$$ViewBinder<T extends com.galratro.android.activities.GameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
  }

  /**
   * Reached from GameFragment.onDestroyView through ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
