/*
 * Binds LoginActivity's views and click handlers. bind looks up each required view in source
 * through the ButterKnife Finder and casts it into the matching field of target. For submit,
 * wxlogin, qqlogin, weibologin and txtFindpwd it also attaches a debouncing listener that forwards
 * to target. Submit calls the no-argument onClick; the other four call onClick(View) with the
 * clicked view so the target can switch on its id. unbind nulls the same seven fields so the
 * activity no longer holds the views.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout lacking any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // this one, so a rapid double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.wxlogin, "field 'wxlogin' and method 'onClick'");
    target.wxlogin = finder.castView(view, R.id.wxlogin, "field 'wxlogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.qqlogin, "field 'qqlogin' and method 'onClick'");
    target.qqlogin = finder.castView(view, R.id.qqlogin, "field 'qqlogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.weibologin, "field 'weibologin' and method 'onClick'");
    target.weibologin = finder.castView(view, R.id.weibologin, "field 'weibologin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txtFindpwd, "field 'txtFindpwd' and method 'onClick'");
    target.txtFindpwd = finder.castView(view, R.id.txtFindpwd, "field 'txtFindpwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.username = null;
    target.password = null;
    target.submit = null;
    target.wxlogin = null;
    target.qqlogin = null;
    target.weibologin = null;
    target.txtFindpwd = null;
  }
}
