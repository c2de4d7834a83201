/*
 * Connects each view field of a UserActivity to the view with the matching id inside a given
 * source, and clears those fields again. bind runs one lookup-then-cast pair per field, and unbind
 * sets the same fields to null so the activity stops holding on to the views. The Finder passed in
 * decides how the source is searched, so one binder serves any source type that Finder supports.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.galratro.android.R;

/**
 * The type bound T lets the same binder fill any subclass of UserActivity, since every field it
 * writes is declared there.
 */
public class UserActivity$$ViewBinder<T extends UserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is missing from the source, findRequiredView throws instead
   * of returning null, and the quoted description names the field in that error. castView then
   * converts the found view to the field's declared type, so a layout whose id points at a view of
   * another class fails here rather than later, at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.warper, "field 'warper'");
    target.warper = finder.castView(view, R.id.warper, "field 'warper'");
    view = finder.findRequiredView(source, R.id.midtext, "field 'midtext'");
    target.midtext = finder.castView(view, R.id.midtext, "field 'midtext'");
    view = finder.findRequiredView(source, R.id.midbar, "field 'midbar'");
    target.midbar = finder.castView(view, R.id.midbar, "field 'midbar'");
    // tabs and tabcontent use the platform ids because TabHost finds its TabWidget and content
    // FrameLayout by exactly these ids, so the layout must declare them as android:id/tabs and
    // android:id/tabcontent.
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, android.R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, android.R.id.tabcontent, "field 'tabcontent'");
    target.tabcontent = finder.castView(view, android.R.id.tabcontent, "field 'tabcontent'");
    // tabHost is bound after its children, which is harmless because each lookup searches the
    // whole source rather than the previously found view.
    view = finder.findRequiredView(source, R.id.tabHost, "field 'tabHost'");
    target.tabHost = finder.castView(view, R.id.tabHost, "field 'tabHost'");
    // The description strings use the field names (txtId) while the ids keep the layout names
    // (txt_id); both must stay in step with the @Bind annotations in UserActivity.
    view = finder.findRequiredView(source, R.id.txt_id, "field 'txtId'");
    target.txtId = finder.castView(view, R.id.txt_id, "field 'txtId'");
    view = finder.findRequiredView(source, R.id.item_id, "field 'itemId'");
    target.itemId = finder.castView(view, R.id.item_id, "field 'itemId'");
    view = finder.findRequiredView(source, R.id.txt_star, "field 'txtStar'");
    target.txtStar = finder.castView(view, R.id.txt_star, "field 'txtStar'");
    view = finder.findRequiredView(source, R.id.item_star, "field 'itemStar'");
    target.itemStar = finder.castView(view, R.id.item_star, "field 'itemStar'");
    view = finder.findRequiredView(source, R.id.txt_birthday, "field 'txtBirthday'");
    target.txtBirthday = finder.castView(view, R.id.txt_birthday, "field 'txtBirthday'");
    view = finder.findRequiredView(source, R.id.item_birthday, "field 'itemBirthday'");
    target.itemBirthday = finder.castView(view, R.id.item_birthday, "field 'itemBirthday'");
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
    view = finder.findRequiredView(source, R.id.gz, "field 'gz'");
    target.gz = finder.castView(view, R.id.gz, "field 'gz'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }
  /**
   * Clears each field that bind sets, one for one; a field added to bind needs a matching null
   * here, or the activity keeps a reference to that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.imgv = null;
    target.head = null;
    target.name = null;
    target.star = null;
    target.sex = null;
    target.gold = null;
    target.verifyinfo = null;
    target.topLayout = null;
    target.warper = null;
    target.midtext = null;
    target.midbar = null;
    target.tabs = null;
    target.tabcontent = null;
    target.tabHost = null;
    target.txtId = null;
    target.itemId = null;
    target.txtStar = null;
    target.itemStar = null;
    target.txtBirthday = null;
    target.itemBirthday = null;
    target.txtSign = null;
    target.itemSign = null;
    target.txtIntres = null;
    target.itemIntres = null;
    target.txtGameids = null;
    target.itemGameids = null;
    target.gz = null;
    target.scrollView = null;
    target.listview = null;
  }
}
