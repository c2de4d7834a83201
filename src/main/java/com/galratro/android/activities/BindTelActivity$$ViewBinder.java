/*
 * Looks up the four views a BindTelActivity uses, failing if any is absent, and stores each in its
 * field. Clicks on btnGetCode and submit both reach the activity's single onClick through a
 * debouncing listener, which drops repeat clicks made before the main thread re-enables it. unbind
 * sets all four fields back to null.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class BindTelActivity$$ViewBinder<T extends BindTelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtTel, "field 'edtTel'");
    target.edtTel = finder.castView(view, R.id.edtTel, "field 'edtTel'");
    view = finder.findRequiredView(source, R.id.btnGetCode, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = finder.castView(view, R.id.btnGetCode, "field 'btnGetCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edtValidCode, "field 'edtValidCode'");
    target.edtValidCode = finder.castView(view, R.id.edtValidCode, "field 'edtValidCode'");
    // submit shares the same onClick as btnGetCode; the activity tells them apart by view id.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.edtTel = null;
    target.btnGetCode = null;
    target.edtValidCode = null;
    target.submit = null;
  }
}
