/*
 * Binds WebActivity's webView field to the R.id.webView view for ButterKnife, failing if that view
 * is missing, and clears the field on unbind.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.galratro.android.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
