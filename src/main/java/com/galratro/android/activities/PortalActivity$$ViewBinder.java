/*
 * Wires PortalActivity's bottom bar for ButterKnife. bind looks up five clickable tab containers
 * and five tab icons in the source by resource id, stores each in the matching field of the
 * target, and sends clicks on every container to the target's single onClick. unbind clears the
 * same ten fields so they no longer hold the views. bind must run after the layout holding these
 * ids is set, as PortalActivity.onCreate does.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class PortalActivity$$ViewBinder<T extends com.galratro.android.activities.PortalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description when the id is missing, so
    // each of these ten views must be in the layout.
    view = finder.findRequiredView(source, R.id.jd, "field 'jd' and method 'onClick'");
    target.jd = finder.castView(view, R.id.jd, "field 'jd'");
    // The debouncing listener drops clicks that come too close together, so a quick double tap
    // does not push history and switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bbs, "field 'bbs' and method 'onClick'");
    target.bbs = finder.castView(view, R.id.bbs, "field 'bbs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.index, "field 'index' and method 'onClick'");
    target.index = finder.castView(view, R.id.index, "field 'index'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.game, "field 'game' and method 'onClick'");
    target.game = finder.castView(view, R.id.game, "field 'game'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.me, "field 'me' and method 'onClick'");
    target.me = finder.castView(view, R.id.me, "field 'me'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The icons get no listener of their own; the activity uses them only for their selected state
    // and size.
    view = finder.findRequiredView(source, R.id.img_jd, "field 'imgJd'");
    target.imgJd = finder.castView(view, R.id.img_jd, "field 'imgJd'");
    view = finder.findRequiredView(source, R.id.img_bbs, "field 'imgBbs'");
    target.imgBbs = finder.castView(view, R.id.img_bbs, "field 'imgBbs'");
    view = finder.findRequiredView(source, R.id.img_index, "field 'imgIndex'");
    target.imgIndex = finder.castView(view, R.id.img_index, "field 'imgIndex'");
    view = finder.findRequiredView(source, R.id.img_game, "field 'imgGame'");
    target.imgGame = finder.castView(view, R.id.img_game, "field 'imgGame'");
    view = finder.findRequiredView(source, R.id.img_me, "field 'imgMe'");
    target.imgMe = finder.castView(view, R.id.img_me, "field 'imgMe'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.jd = null;
    target.bbs = null;
    target.index = null;
    target.game = null;
    target.me = null;
    target.imgJd = null;
    target.imgBbs = null;
    target.imgIndex = null;
    target.imgGame = null;
    target.imgMe = null;
  }
}
