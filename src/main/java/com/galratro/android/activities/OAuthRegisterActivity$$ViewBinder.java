/*
 * Binds the eleven views of OAuthRegisterActivity's layout into its fields. It gives five of them
 * (btnGetCode, syxy, ystk, submit and bind) a debouncing click listener that forwards the clicked
 * view to the activity's single onClick(View). That method tells the views apart by id. unbind
 * nulls all eleven fields.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

// Generated code from Butter Knife. Do not modify!
public class OAuthRegisterActivity$$ViewBinder<T extends OAuthRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order and reuse one local view. Each clickable view gets its listener
   * right after its own lookup, before view is reassigned to the next id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtTel, "field 'edtTel'");
    target.edtTel = finder.castView(view, R.id.edtTel, "field 'edtTel'");
    view = finder.findRequiredView(source, R.id.btnGetCode, "field 'btnGetCode' and method 'onClick'");
    // castView casts to the field's declared type, which is TextView for btnGetCode. A layout view
    // of an incompatible type therefore fails here, at bind time.
    target.btnGetCode = finder.castView(view, R.id.btnGetCode, "field 'btnGetCode'");
    // Passing p0 through matters because onClick switches on p0.getId(). This lets the same
    // forwarding body serve all five clickable views.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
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
    // agree is bound without a listener, because submitRegister only reads its checked state.
    view = finder.findRequiredView(source, R.id.agree, "field 'agree'");
    target.agree = finder.castView(view, R.id.agree, "field 'agree'");
    view = finder.findRequiredView(source, R.id.syxy, "field 'syxy' and method 'onClick'");
    target.syxy = finder.castView(view, R.id.syxy, "field 'syxy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ystk, "field 'ystk' and method 'onClick'");
    target.ystk = finder.castView(view, R.id.ystk, "field 'ystk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bind, "field 'bind' and method 'onClick'");
    target.bind = finder.castView(view, R.id.bind, "field 'bind'");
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
   * Clears every bound field, including the ones without listeners, matching bind one to one.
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
    target.bind = null;
  }
}
