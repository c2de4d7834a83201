/*
 * Binds ModifyPwdActivity's three password fields and its submit button from the layout into the
 * activity's fields, and routes submit clicks to the activity's onClick. unbind clears the same
 * four fields.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class ModifyPwdActivity$$ViewBinder<T extends com.galratro.android.activities.ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtOldpwd, "field 'edtOldpwd'");
    target.edtOldpwd = finder.castView(view, R.id.edtOldpwd, "field 'edtOldpwd'");
    view = finder.findRequiredView(source, R.id.edtNewpwd, "field 'edtNewpwd'");
    target.edtNewpwd = finder.castView(view, R.id.edtNewpwd, "field 'edtNewpwd'");
    view = finder.findRequiredView(source, R.id.edtRepwd, "field 'edtRepwd'");
    target.edtRepwd = finder.castView(view, R.id.edtRepwd, "field 'edtRepwd'");
    // The submit view is looked up once and serves both the field and the click listener, so its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // The debouncing wrapper lets a quick double tap through only once, which keeps one tap from
    // queuing the password request twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.edtOldpwd = null;
    target.edtNewpwd = null;
    target.edtRepwd = null;
    target.submit = null;
  }
}
