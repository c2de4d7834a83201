/*
 * Binds an AskActivity's content field to the view with id content, failing if that view is
 * absent, and sets the field back to null on unbind.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.galratro.android.R;

public class AskActivity$$ViewBinder<T extends AskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.content = null;
  }
}
