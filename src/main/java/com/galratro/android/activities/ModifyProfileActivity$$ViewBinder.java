/*
 * Binds the eleven view fields of ModifyProfileActivity to the views with matching ids in the
 * given source, then routes clicks on the birthday field, gender field and submit button to the
 * target's single onClick(View) method. Each of those three views gets its own
 * DebouncingOnClickListener, which suppresses rapid repeat clicks, so a quick double tap on submit
 * triggers onClick once. unbind nulls every field but leaves the listeners attached to the views.
 * Because the message passed to findRequiredView names both the field and the method, a missing
 * view reports which binding needed it.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class ModifyProfileActivity$$ViewBinder<T extends ModifyProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_birthday, "field 'txtBirthday' and method 'onClick'");
    target.txtBirthday = finder.castView(view, R.id.txt_birthday, "field 'txtBirthday'");
    // The listener captures the final target parameter; target.onClick switches on the clicked
    // view's id to decide what to do.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The item_* layouts are bound as fields only and get no click handling here.
    view = finder.findRequiredView(source, R.id.item_birthday, "field 'itemBirthday'");
    target.itemBirthday = finder.castView(view, R.id.item_birthday, "field 'itemBirthday'");
    view = finder.findRequiredView(source, R.id.txt_gender, "field 'txtGender' and method 'onClick'");
    target.txtGender = finder.castView(view, R.id.txt_gender, "field 'txtGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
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
    // Submit shares the same onClick method; its id selects the saveProfile branch.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the eleven field references are cleared; the three click listeners stay on the views and
   * still hold the target.
   */
  @Override public void unbind(T target) {
    target.txtBirthday = null;
    target.itemBirthday = null;
    target.txtGender = null;
    target.itemGender = null;
    target.txtSign = null;
    target.itemSign = null;
    target.txtIntres = null;
    target.itemIntres = null;
    target.txtGameids = null;
    target.itemGameids = null;
    target.submit = null;
  }
}
