/*
 * Wires OAuthBindActivity's layout views into its four fields and sends clicks on the submit
 * button to the activity's no-argument onClick. unbind clears those same four fields. bind needs a
 * source whose layout holds every id, because each lookup here is a required one.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

// Generated code from Butter Knife. Do not modify!
public class OAuthBindActivity$$ViewBinder<T extends OAuthBindActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up and then cast to the field's type. The single local view is reused, so
   * the listener below attaches to the last lookup, submit.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtUsername, "field 'edtUsername'");
    target.edtUsername = finder.castView(view, R.id.edtUsername, "field 'edtUsername'");
    view = finder.findRequiredView(source, R.id.edtTel, "field 'edtTel'");
    target.edtTel = finder.castView(view, R.id.edtTel, "field 'edtTel'");
    view = finder.findRequiredView(source, R.id.edtPassword, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edtPassword, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a double
    // tap on submit queues one bind request rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Nulls every bound field. Calling onClick after this would dereference the null edit texts.
   */
  @Override public void unbind(T target) {
    target.edtUsername = null;
    target.edtTel = null;
    target.edtPassword = null;
    target.submit = null;
  }
}
