/*
 * Wires QuestionsActivity's views once its layout is inflated. bind looks up each required view by
 * id and casts it into the matching field of the target. Clicks on the back button and on the ask
 * prompt go to the target's onClick through a debouncing listener. unbind clears the same six
 * fields, so the activity keeps no view references afterward.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class QuestionsActivity$$ViewBinder<T extends com.galratro.android.activities.QuestionsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is missing from the layout, so
   * every id listed here must exist in the inflated layout before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.targetname, "field 'targetname'");
    target.targetname = finder.castView(view, R.id.targetname, "field 'targetname'");
    view = finder.findRequiredView(source, R.id.targetdes, "field 'targetdes'");
    target.targetdes = finder.castView(view, R.id.targetdes, "field 'targetdes'");
    view = finder.findRequiredView(source, R.id.targetHead, "field 'targetHead'");
    target.targetHead = finder.castView(view, R.id.targetHead, "field 'targetHead'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sendcommentContent, "field 'sendcommentContent' and method 'onClick'");
    target.sendcommentContent = finder.castView(view, R.id.sendcommentContent, "field 'sendcommentContent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.targetname = null;
    target.targetdes = null;
    target.targetHead = null;
    target.listview = null;
    target.back = null;
    target.sendcommentContent = null;
  }
}
