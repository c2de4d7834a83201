/*
 * Wires the password-reset screen's views into a FindPasswordActivity. bind looks up each required
 * view by id and casts it into the matching field. Clicks on the get-code and submit buttons both
 * go to the activity's single onClick(View). unbind clears the same six fields that bind set.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

// Generated code from Butter Knife. Do not modify!
public class FindPasswordActivity$$ViewBinder<T extends com.galratro.android.activities.FindPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtTel, "field 'edtTel'");
    target.edtTel = finder.castView(view, R.id.edtTel, "field 'edtTel'");
    view = finder.findRequiredView(source, R.id.btnGetCode, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = finder.castView(view, R.id.btnGetCode, "field 'btnGetCode'");
    // The debouncing wrapper drops rapid repeat taps. The clicked view is passed on so that
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edtValidCode, "field 'edtValidCode'");
    target.edtValidCode = finder.castView(view, R.id.edtValidCode, "field 'edtValidCode'");
    view = finder.findRequiredView(source, R.id.edtPassword, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edtPassword, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.edtPassword2, "field 'edtPassword2'");
    target.edtPassword2 = finder.castView(view, R.id.edtPassword2, "field 'edtPassword2'");
    // The submit button gets the same treatment as the get-code button: the field is assigned and
    // the click is forwarded to onClick with the view.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, releasing the activity's view references. The click
   * listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.edtTel = null;
    target.btnGetCode = null;
    target.edtValidCode = null;
    target.edtPassword = null;
    target.edtPassword2 = null;
    target.submit = null;
  }
}
