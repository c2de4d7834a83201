/*
 * Butter Knife generated binder for MyInfoFragment. bind looks up seventeen views by id in the
 * fragment's layout, requiring each to exist, and stores them in the fragment's fields. Six row
 * layouts each get a debouncing click listener that passes the clicked view to the fragment's
 * single onClick(View), which tells the rows apart by id. unbind sets all seventeen fields back to
 * null; the click listeners stay attached to the views.
 */
package com.galratro.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

// Generated code from Butter Knife. Do not modify!
public class MyInfoFragment$$ViewBinder<T extends MyInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup reuses the one view variable. The string names the field, and the method where
   * there is one, for the error raised when the id is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.imgv, "field 'imgv'");
    target.imgv = finder.castView(view, R.id.imgv, "field 'imgv'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.star, "field 'star'");
    target.star = finder.castView(view, R.id.star, "field 'star'");
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.gold, "field 'gold'");
    target.gold = finder.castView(view, R.id.gold, "field 'gold'");
    view = finder.findRequiredView(source, R.id.verifyinfo, "field 'verifyinfo'");
    target.verifyinfo = finder.castView(view, R.id.verifyinfo, "field 'verifyinfo'");
    view = finder.findRequiredView(source, R.id.topLayout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.topLayout, "field 'topLayout'");
    // From here, each clickable row is both stored and given its listener before the next lookup
    // replaces view.
    view = finder.findRequiredView(source, R.id.item_profile, "field 'itemProfile' and method 'onClick'");
    target.itemProfile = finder.castView(view, R.id.item_profile, "field 'itemProfile'");
    // The debouncing listener ignores rapid repeat clicks, so one tap leads to one call of
    // onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          // The clicked view is passed on so the shared handler can switch on its id.
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.item_mygz, "field 'itemMygz' and method 'onClick'");
    target.itemMygz = finder.castView(view, R.id.item_mygz, "field 'itemMygz'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.item_fans, "field 'itemFans' and method 'onClick'");
    target.itemFans = finder.castView(view, R.id.item_fans, "field 'itemFans'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    // spliterFans is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.spliter_fans, "field 'spliterFans'");
    target.spliterFans = view;
    view = finder.findRequiredView(source, R.id.item_xqb, "field 'itemXqb' and method 'onClick'");
    target.itemXqb = finder.castView(view, R.id.item_xqb, "field 'itemXqb'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.item_setting, "field 'itemSetting' and method 'onClick'");
    target.itemSetting = finder.castView(view, R.id.item_setting, "field 'itemSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.item_about, "field 'itemAbout' and method 'onClick'");
    target.itemAbout = finder.castView(view, R.id.item_about, "field 'itemAbout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Clears the fields in the same order they were bound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.toolbarTitle = null;
    target.imgv = null;
    target.head = null;
    target.name = null;
    target.star = null;
    target.sex = null;
    target.gold = null;
    target.verifyinfo = null;
    target.topLayout = null;
    target.itemProfile = null;
    target.itemMygz = null;
    target.itemFans = null;
    target.spliterFans = null;
    target.itemXqb = null;
    target.itemSetting = null;
    target.itemAbout = null;
  }
}
