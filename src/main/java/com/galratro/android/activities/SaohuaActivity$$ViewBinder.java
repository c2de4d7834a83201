/*
 * Wires the activity's container and segmented control into its fields. Bind looks up each id in
 * the source as a required view and casts it, quoting the field in any error; unbind clears both
 * fields.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.galratro.android.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class SaohuaActivity$$ViewBinder<T extends SaohuaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment, "field 'fragment'");
    target.fragment = (FrameLayout) finder.castView(view, R.id.fragment, "field 'fragment'");
    view = finder.findRequiredView(source, R.id.segmented2, "field 'segment'");
    target.segment = (SegmentedGroup) finder.castView(view, R.id.segmented2, "field 'segment'");
  }

  /**
   * Nulling the fields stops the activity from holding the views after they are unbound.
   */
  @Override public void unbind(T target) {
    target.fragment = null;
    target.segment = null;
  }
}
