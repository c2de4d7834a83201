/*
 * Connects SearchContactActivity to its layout: bind looks up the search field, the cancel text
 * and the result list by id, casts each into the activity's field, and routes cancel taps to
 * onClick(); unbind drops the three references.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class SearchContactActivity$$ViewBinder<T extends SearchContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    // Taps go through ButterKnife's debouncing listener, which drops a tap arriving right after
    // another one.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.searchResultContainer, "field 'searchResultContainer'");
    target.searchResultContainer = finder.castView(view, R.id.searchResultContainer, "field 'searchResultContainer'");
  }

  /**
   * After this the three fields are null, so nothing may touch the views until bind runs again.
   */
  @Override public void unbind(T target) {
    target.searchView = null;
    target.cancel = null;
    target.searchResultContainer = null;
  }
}
