/*
 * ButterKnife binder for MyProfileActivity. On bind it finds each required view in the source and
 * casts it into the matching field of the target, twenty fields in all. The item_head and item_tel
 * rows also get a debouncing click listener that forwards the clicked view to target.onClick,
 * which switches on the view id. unbind sets all twenty fields back to null but does not remove
 * the listeners from the views.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class MyProfileActivity$$ViewBinder<T extends com.galratro.android.activities.MyProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous click listeners can capture it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description if the layout lacks the id;
    // castView uses the same description if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    // The description names both the field and the onClick method because this one view feeds
    // both.
    view = finder.findRequiredView(source, R.id.item_head, "field 'itemHead' and method 'onClick'");
    target.itemHead = finder.castView(view, R.id.item_head, "field 'itemHead'");
    // DebouncingOnClickListener drops a rapid repeat tap, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    // The rows from item_username through item_gameids are bound as fields only and get no click
    // listener.
    view = finder.findRequiredView(source, R.id.txt_usrename, "field 'txtUsrename'");
    target.txtUsrename = finder.castView(view, R.id.txt_usrename, "field 'txtUsrename'");
    view = finder.findRequiredView(source, R.id.item_username, "field 'itemUsername'");
    target.itemUsername = finder.castView(view, R.id.item_username, "field 'itemUsername'");
    view = finder.findRequiredView(source, R.id.txt_id, "field 'txtId'");
    target.txtId = finder.castView(view, R.id.txt_id, "field 'txtId'");
    view = finder.findRequiredView(source, R.id.item_id, "field 'itemId'");
    target.itemId = finder.castView(view, R.id.item_id, "field 'itemId'");
    view = finder.findRequiredView(source, R.id.txt_birthday, "field 'txtBirthday'");
    target.txtBirthday = finder.castView(view, R.id.txt_birthday, "field 'txtBirthday'");
    view = finder.findRequiredView(source, R.id.item_birthday, "field 'itemBirthday'");
    target.itemBirthday = finder.castView(view, R.id.item_birthday, "field 'itemBirthday'");
    view = finder.findRequiredView(source, R.id.txt_star, "field 'txtStar'");
    target.txtStar = finder.castView(view, R.id.txt_star, "field 'txtStar'");
    view = finder.findRequiredView(source, R.id.item_star, "field 'itemStar'");
    target.itemStar = finder.castView(view, R.id.item_star, "field 'itemStar'");
    view = finder.findRequiredView(source, R.id.txt_gender, "field 'txtGender'");
    target.txtGender = finder.castView(view, R.id.txt_gender, "field 'txtGender'");
    view = finder.findRequiredView(source, R.id.item_gender, "field 'itemGender'");
    target.itemGender = finder.castView(view, R.id.item_gender, "field 'itemGender'");
    view = finder.findRequiredView(source, R.id.txt_sign, "field 'txtSign'");
    target.txtSign = finder.castView(view, R.id.txt_sign, "field 'txtSign'");
    view = finder.findRequiredView(source, R.id.item_sign, "field 'itemSign'");
    target.itemSign = finder.castView(view, R.id.item_sign, "field 'itemSign'");
    view = finder.findRequiredView(source, R.id.txt_intres, "field 'txtIntres'");
    target.txtIntres = finder.castView(view, R.id.txt_intres, "field 'txtIntres'");
    view = finder.findRequiredView(source, R.id.item_intres, "field 'itemIntres'");
    target.itemIntres = finder.castView(view, R.id.item_intres, "field 'itemIntres'");
    view = finder.findRequiredView(source, R.id.txt_gameids, "field 'txtGameids'");
    target.txtGameids = finder.castView(view, R.id.txt_gameids, "field 'txtGameids'");
    view = finder.findRequiredView(source, R.id.item_gameids, "field 'itemGameids'");
    target.itemGameids = finder.castView(view, R.id.item_gameids, "field 'itemGameids'");
    view = finder.findRequiredView(source, R.id.txt_tel, "field 'txtTel'");
    target.txtTel = finder.castView(view, R.id.txt_tel, "field 'txtTel'");
    // item_tel is the second view wired to onClick, through its own listener instance.
    view = finder.findRequiredView(source, R.id.item_tel, "field 'itemTel' and method 'onClick'");
    target.itemTel = finder.castView(view, R.id.item_tel, "field 'itemTel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Clears every field set in bind, so the target keeps no references to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.head = null;
    target.itemHead = null;
    target.txtUsrename = null;
    target.itemUsername = null;
    target.txtId = null;
    target.itemId = null;
    target.txtBirthday = null;
    target.itemBirthday = null;
    target.txtStar = null;
    target.itemStar = null;
    target.txtGender = null;
    target.itemGender = null;
    target.txtSign = null;
    target.itemSign = null;
    target.txtIntres = null;
    target.itemIntres = null;
    target.txtGameids = null;
    target.itemGameids = null;
    target.txtTel = null;
    target.itemTel = null;
  }
}
