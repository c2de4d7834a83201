/*
 * Looks up the three views of a QuestionDetailActivity by resource id, casts them into the
 * target's fields and attaches a debounced click listener that calls target.onClick(); unbind
 * nulls the same three fields.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class QuestionDetailActivity$$ViewBinder<T extends QuestionDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.sendcommentContent, "field 'sendcommentContent'");
    target.sendcommentContent = finder.castView(view, R.id.sendcommentContent, "field 'sendcommentContent'");
    // The description names both the field and the click method because this one view feeds the
    // sendComment field and also gets the listener below.
    view = finder.findRequiredView(source, R.id.sendComment, "field 'sendComment' and method 'onClick'");
    target.sendComment = finder.castView(view, R.id.sendComment, "field 'sendComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.sendcommentContent = null;
    target.sendComment = null;
  }
}
