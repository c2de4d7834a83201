/*
 * Butter Knife generated binder that wires four views of MyGoldsActivity from its layout. bind
 * looks up each id, requiring it to exist, and casts it into the activity's field. It also hooks
 * the exchange button to the activity's no-argument onClick through a debouncing listener. unbind
 * clears the same four fields so the activity drops its view references.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.galratro.android.R;

// Generated code from Butter Knife. Do not modify!
public class MyGoldsActivity$$ViewBinder<T extends MyGoldsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myGold, "field 'myGold'");
    target.myGold = finder.castView(view, R.id.myGold, "field 'myGold'");
    view = finder.findRequiredView(source, R.id.totalUse, "field 'totalUse'");
    target.totalUse = finder.castView(view, R.id.totalUse, "field 'totalUse'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    // The description names both the field and the method, so an error for a missing exchange view
    // reports both uses.
    view = finder.findRequiredView(source, R.id.exchange, "field 'exchange' and method 'onClick'");
    target.exchange = finder.castView(view, R.id.exchange, "field 'exchange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.myGold = null;
    target.totalUse = null;
    target.listview = null;
    target.exchange = null;
  }
}
