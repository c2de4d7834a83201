/*
 * Connects RegisterActivity's annotated fields to the views in its inflated layout and routes
 * clicks on four of those views to the activity's onClick. bind looks up each required view by
 * resource id, casts it to the field's type and stores it on the target. For the submit,
 * code-request and two agreement views it also attaches a Butter Knife debouncing click listener.
 * unbind clears every field that bind set, so the order of use is bind after the layout exists and
 * unbind when the views are discarded.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

// Generated code from Butter Knife. Do not modify!
public class RegisterActivity$$ViewBinder<T extends com.galratro.android.activities.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when the id is absent from source, so every
   * one of these ids must exist in the layout that was inflated before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtTel, "field 'edtTel'");
    target.edtTel = finder.castView(view, R.id.edtTel, "field 'edtTel'");
    view = finder.findRequiredView(source, R.id.btnGetCode, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = finder.castView(view, R.id.btnGetCode, "field 'btnGetCode'");
    // The debouncing listener drops rapid repeat clicks before forwarding, so one tap on the code
    // button yields at most one call to the activity's onClick here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.edtValidCode, "field 'edtValidCode'");
    target.edtValidCode = finder.castView(view, R.id.edtValidCode, "field 'edtValidCode'");
    view = finder.findRequiredView(source, R.id.edtUsername, "field 'edtUsername'");
    target.edtUsername = finder.castView(view, R.id.edtUsername, "field 'edtUsername'");
    view = finder.findRequiredView(source, R.id.edtPassword, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edtPassword, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.edtPassword2, "field 'edtPassword2'");
    target.edtPassword2 = finder.castView(view, R.id.edtPassword2, "field 'edtPassword2'");
    view = finder.findRequiredView(source, R.id.agree, "field 'agree'");
    target.agree = finder.castView(view, R.id.agree, "field 'agree'");
    view = finder.findRequiredView(source, R.id.syxy, "field 'syxy' and method 'onClick'");
    target.syxy = finder.castView(view, R.id.syxy, "field 'syxy'");
    // Both agreement links share the activity's single onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ystk, "field 'ystk' and method 'onClick'");
    target.ystk = finder.castView(view, R.id.ystk, "field 'ystk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Nulls the same ten fields that bind assigned, releasing the view references; listeners set on
   * the views are left in place.
   */
  @Override public void unbind(T target) {
    target.edtTel = null;
    target.btnGetCode = null;
    target.edtValidCode = null;
    target.edtUsername = null;
    target.edtPassword = null;
    target.edtPassword2 = null;
    target.agree = null;
    target.syxy = null;
    target.ystk = null;
    target.submit = null;
  }
}
