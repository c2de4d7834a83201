/*
 * Connects the plus panel's two image views to PubthreadPlusFragment. bind finds each ID in the
 * fragment's view, stores the view on the target and attaches a debouncing listener that calls the
 * target's single onClick. unbind clears only the two fields.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class PubthreadPlusFragment$$ViewBinder<T extends com.galratro.android.activities.PubthreadPlusFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both IDs must exist in the inflated layout, since findRequiredView fails otherwise, naming
    // the quoted field in its message.
    view = finder.findRequiredView(source, R.id.imgaddyy, "field 'imgaddyy' and method 'onClick'");
    target.imgaddyy = finder.castView(view, R.id.imgaddyy, "field 'imgaddyy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgaddsp, "field 'imgaddsp' and method 'onClick'");
    target.imgaddsp = finder.castView(view, R.id.imgaddsp, "field 'imgaddsp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.imgaddyy = null;
    target.imgaddsp = null;
  }
}
