/*
 * Wires ExchangeActivity's view fields to the views of its layout and hooks up its click handling,
 * for ButterKnife to call when the activity is bound and unbound. bind looks up each id in the
 * source, casts the view to the field's declared type and stores it on the target. Three of the
 * views also get a debounced listener that forwards to the target's single onClick. unbind clears
 * the same nineteen fields that bind filled.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

/**
 * T is bounded by ExchangeActivity so bind can write the activity's fields directly, which means
 * those fields cannot be private.
 */
public class ExchangeActivity$$ViewBinder<T extends ExchangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source. castView reports the same description when the view's type does not match the field.
    target.img = finder.castView(finder.findRequiredView(source, R.id.img, "field 'img'"), R.id.img, "field 'img'");
    target.productname = finder.castView(finder.findRequiredView(source, R.id.productname, "field 'productname'"), R.id.productname, "field 'productname'");
    target.price = finder.castView(finder.findRequiredView(source, R.id.price, "field 'price'"), R.id.price, "field 'price'");
    target.remain = finder.castView(finder.findRequiredView(source, R.id.remain, "field 'remain'"), R.id.remain, "field 'remain'");
    target.remainwarp = finder.castView(finder.findRequiredView(source, R.id.remainwarp, "field 'remainwarp'"), R.id.remainwarp, "field 'remainwarp'");
    target.edtName = finder.castView(finder.findRequiredView(source, R.id.edtName, "field 'edtName'"), R.id.edtName, "field 'edtName'");
    target.edtTel = finder.castView(finder.findRequiredView(source, R.id.edtTel, "field 'edtTel'"), R.id.edtTel, "field 'edtTel'");
    target.edtAddress = finder.castView(finder.findRequiredView(source, R.id.edtAddress, "field 'edtAddress'"), R.id.edtAddress, "field 'edtAddress'");
    target.edtRemak = finder.castView(finder.findRequiredView(source, R.id.edtRemak, "field 'edtRemak'"), R.id.edtRemak, "field 'edtRemak'");
    target.mygold = finder.castView(finder.findRequiredView(source, R.id.mygold, "field 'mygold'"), R.id.mygold, "field 'mygold'");
    // The lookup result is kept in view for the clickable views, because the same view both fills
    // the field and receives the listener.
    View view;
    view = finder.findRequiredView(source, R.id.exchange, "field 'exchange' and method 'onClick'");
    target.exchange = finder.castView(view, R.id.exchange, "field 'exchange'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap on a button is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick, which picks the action by view id.
        target.onClick(p0);
      }
    });
    target.bottomLayout = finder.castView(finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'"), R.id.bottomLayout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.numadd, "field 'numadd' and method 'onClick'");
    target.numadd = finder.castView(view, R.id.numadd, "field 'numadd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtNum = finder.castView(finder.findRequiredView(source, R.id.edtNum, "field 'edtNum'"), R.id.edtNum, "field 'edtNum'");
    view = finder.findRequiredView(source, R.id.numj, "field 'numj' and method 'onClick'");
    target.numj = finder.castView(view, R.id.numj, "field 'numj'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name warpNum differs from the id warp_num; the error description uses the field
    // name.
    target.warpNum = finder.castView(finder.findRequiredView(source, R.id.warp_num, "field 'warpNum'"), R.id.warp_num, "field 'warpNum'");
    target.warpOther = finder.castView(finder.findRequiredView(source, R.id.warp_other, "field 'warpOther'"), R.id.warp_other, "field 'warpOther'");
    target.productProperties = finder.castView(finder.findRequiredView(source, R.id.productProperties, "field 'productProperties'"), R.id.productProperties, "field 'productProperties'");
    target.cost = finder.castView(finder.findRequiredView(source, R.id.cost, "field 'cost'"), R.id.cost, "field 'cost'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; listeners set in bind stay attached to the views.
    target.img = null;
    target.productname = null;
    target.price = null;
    target.remain = null;
    target.remainwarp = null;
    target.edtName = null;
    target.edtTel = null;
    target.edtAddress = null;
    target.edtRemak = null;
    target.mygold = null;
    target.exchange = null;
    target.bottomLayout = null;
    target.numadd = null;
    target.edtNum = null;
    target.numj = null;
    target.warpNum = null;
    target.warpOther = null;
    target.productProperties = null;
    target.cost = null;
  }
}
