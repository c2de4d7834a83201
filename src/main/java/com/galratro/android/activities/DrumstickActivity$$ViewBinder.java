/*
 * Wires the views of the DrumstickActivity layout into the activity's fields through ButterKnife,
 * and sends clicks on three of those views to the activity's onClick. bind looks up each id in the
 * source, casts the view to the field's declared type and assigns it. For adddrumstick, nav1 and
 * nav2 it also attaches a click listener. unbind sets the same sixteen fields back to null. bind
 * has to run before the activity reads any of these fields.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrevio.framework.commonlib.views.HorizontalListView;
import com.galratro.android.R;

public class DrumstickActivity$$ViewBinder<T extends com.galratro.android.activities.DrumstickActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error if the id is not in source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.playerListView, "field 'playerListView'");
    target.playerListView = finder.castView(view, R.id.playerListView, "field 'playerListView'");
    view = finder.findRequiredView(source, R.id.say, "field 'say'");
    target.say = finder.castView(view, R.id.say, "field 'say'");
    view = finder.findRequiredView(source, R.id.myinfo, "field 'myinfo'");
    target.myinfo = finder.castView(view, R.id.myinfo, "field 'myinfo'");
    view = finder.findRequiredView(source, R.id.myinfowarp, "field 'myinfowarp'");
    target.myinfowarp = finder.castView(view, R.id.myinfowarp, "field 'myinfowarp'");
    view = finder.findRequiredView(source, R.id.drumstickpan, "field 'drumstickpan'");
    target.drumstickpan = finder.castView(view, R.id.drumstickpan, "field 'drumstickpan'");
    view = finder.findRequiredView(source, R.id.drumstick, "field 'drumstick'");
    target.drumstick = finder.castView(view, R.id.drumstick, "field 'drumstick'");
    // The description mentions both the field and onClick because this view gets a listener as
    // well as a field assignment.
    view = finder.findRequiredView(source, R.id.adddrumstick, "field 'adddrumstick' and method 'onClick'");
    target.adddrumstick = finder.castView(view, R.id.adddrumstick, "field 'adddrumstick'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.todaynum, "field 'todaynum'");
    target.todaynum = finder.castView(view, R.id.todaynum, "field 'todaynum'");
    view = finder.findRequiredView(source, R.id.totalcount, "field 'totalcount'");
    target.totalcount = finder.castView(view, R.id.totalcount, "field 'totalcount'");
    // nav1 and nav2 share the same onClick as adddrumstick; the activity tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.nav1, "field 'nav1' and method 'onClick'");
    target.nav1 = finder.castView(view, R.id.nav1, "field 'nav1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav2, "field 'nav2' and method 'onClick'");
    target.nav2 = finder.castView(view, R.id.nav2, "field 'nav2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.playerbrand, "field 'playerbrand'");
    target.playerbrand = finder.castView(view, R.id.playerbrand, "field 'playerbrand'");
    view = finder.findRequiredView(source, R.id.dmlist, "field 'dmlist'");
    target.dmlist = finder.castView(view, R.id.dmlist, "field 'dmlist'");
    view = finder.findRequiredView(source, R.id.brandname, "field 'brandname'");
    target.brandname = finder.castView(view, R.id.brandname, "field 'brandname'");
    view = finder.findRequiredView(source, R.id.brandtitle, "field 'brandtitle'");
    target.brandtitle = finder.castView(view, R.id.brandtitle, "field 'brandtitle'");
    view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottomLayout, "field 'bottomLayout'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.playerListView = null;
    target.say = null;
    target.myinfo = null;
    target.myinfowarp = null;
    target.drumstickpan = null;
    target.drumstick = null;
    target.adddrumstick = null;
    target.todaynum = null;
    target.totalcount = null;
    target.nav1 = null;
    target.nav2 = null;
    target.playerbrand = null;
    target.dmlist = null;
    target.brandname = null;
    target.brandtitle = null;
    target.bottomLayout = null;
  }
}
