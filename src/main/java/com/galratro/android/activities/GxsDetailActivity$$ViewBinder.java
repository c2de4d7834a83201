/*
 * Connects a GxsDetailActivity to its layout: bind finds the web view and the two comment buttons
 * under the given source, casts each into the target's matching field, and sends clicks on both
 * buttons to the target's single onClick, which tells them apart by view id. findRequiredView
 * fails when an id is missing instead of leaving a field null. unbind clears the three fields, but
 * the click listeners stay on the views.
 */
package com.galratro.android.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class GxsDetailActivity$$ViewBinder<T extends com.galratro.android.activities.GxsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.btncomment, "field 'btncomment' and method 'onClick'");
    target.btncomment = finder.castView(view, R.id.btncomment, "field 'btncomment'");
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap does not
    // trigger the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnwritecomment, "field 'btnwritecomment' and method 'onClick'");
    target.btnwritecomment = finder.castView(view, R.id.btnwritecomment, "field 'btnwritecomment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.btncomment = null;
    target.btnwritecomment = null;
  }
}
