/*
 * Wires SignActivity's views to its fields and routes their clicks to its onClick. bind looks up
 * each required view in source through the finder, casts it and stores it on the target. For the
 * sign button and each mood image it also installs a debouncing click listener that passes the
 * clicked view to target.onClick. unbind only clears the fields again.
 */
package com.galratro.android.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

/**
 * The type bound T lets the binder write the package-private fields of SignActivity, or of a
 * subclass, directly.
 */
public class SignActivity$$ViewBinder<T extends SignActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from source, using the quoted description in its
   * message, so a layout missing any of these fifteen ids fails here rather than later with a null
   * field; castView then checks the view against the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The calendar and the text field only get fields; no listener is attached to them.
    target.calendarView = finder.castView(finder.findRequiredView(source, R.id.calendarView, "field 'calendarView'"), R.id.calendarView, "field 'calendarView'");
    target.moon = finder.castView(finder.findRequiredView(source, R.id.moon, "field 'moon'"), R.id.moon, "field 'moon'");
    // From here on each view is fetched once into view, stored on its field and given a listener;
    // the description names both the field and onClick, so a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.singbtn, "field 'singbtn' and method 'onClick'");
    target.singbtn = finder.castView(view, R.id.singbtn, "field 'singbtn'");
    // DebouncingOnClickListener drops a click that arrives before the re-enable step it posts
    // after the previous click has run, so rapid repeated taps call onClick once; target.onClick
    // then tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Every mood image below follows the same three steps with its own id; adding one needs a
    // matching block here, a field, a nulling line in unbind and an entry in onClick's id list.
    view = finder.findRequiredView(source, R.id.qd_ganga, "field 'qdGanga' and method 'onClick'");
    target.qdGanga = finder.castView(view, R.id.qd_ganga, "field 'qdGanga'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.qd_han, "field 'qdHan' and method 'onClick'");
    target.qdHan = finder.castView(view, R.id.qd_han, "field 'qdHan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.qd_jingxia, "field 'qdJingxia' and method 'onClick'");
    target.qdJingxia = finder.castView(view, R.id.qd_jingxia, "field 'qdJingxia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.qd_kaixing, "field 'qdKaixing' and method 'onClick'");
    target.qdKaixing = finder.castView(view, R.id.qd_kaixing, "field 'qdKaixing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.qd_keai, "field 'qdKeai' and method 'onClick'");
    target.qdKeai = finder.castView(view, R.id.qd_keai, "field 'qdKeai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.qd_kuqi, "field 'qdKuqi' and method 'onClick'");
    target.qdKuqi = finder.castView(view, R.id.qd_kuqi, "field 'qdKuqi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.qd_nanguo, "field 'qdNanguo' and method 'onClick'");
    target.qdNanguo = finder.castView(view, R.id.qd_nanguo, "field 'qdNanguo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.qd_se, "field 'qdSe' and method 'onClick'");
    target.qdSe = finder.castView(view, R.id.qd_se, "field 'qdSe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.qd_shengqi, "field 'qdShengqi' and method 'onClick'");
    target.qdShengqi = finder.castView(view, R.id.qd_shengqi, "field 'qdShengqi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.qd_wuliao, "field 'qdWuliao' and method 'onClick'");
    target.qdWuliao = finder.castView(view, R.id.qd_wuliao, "field 'qdWuliao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.qd_yonglan, "field 'qdYonglan' and method 'onClick'");
    target.qdYonglan = finder.castView(view, R.id.qd_yonglan, "field 'qdYonglan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.qd_yun, "field 'qdYun' and method 'onClick'");
    target.qdYun = finder.castView(view, R.id.qd_yun, "field 'qdYun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order; the click listeners set in bind are
   * left on the views.
   */
  @Override public void unbind(T target) {
    target.calendarView = null;
    target.moon = null;
    target.singbtn = null;
    target.qdGanga = null;
    target.qdHan = null;
    target.qdJingxia = null;
    target.qdKaixing = null;
    target.qdKeai = null;
    target.qdKuqi = null;
    target.qdNanguo = null;
    target.qdSe = null;
    target.qdShengqi = null;
    target.qdWuliao = null;
    target.qdYonglan = null;
    target.qdYun = null;
  }
}
