/*
 * Wires MainActivity's six layout views into its fields and releases them again. bind looks up
 * each ID in source through the ButterKnife finder and casts the view to the field's declared
 * type. The finder fails with an error naming the field when an ID is missing. unbind sets the
 * same six fields back to null.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galratro.android.R;

public class MainActivity$$ViewBinder<T extends com.galratro.android.activities.MainActivity>
  implements ButterKnife.ViewBinder<T>
{

  /**
   * Every lookup is required, so the bound layout must contain all six IDs or binding stops at the
   * first absent one.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target,
                   Object source) {
    target.earchwarp =
                finder.castView(
            (View) finder.findRequiredView( source, R.id.earchwarp, "field 'earchwarp'"),
            R.id.earchwarp, "field 'earchwarp'");
    target.game =
                finder.castView(
            (View) finder.findRequiredView( source, R.id.game, "field 'game'"),
            R.id.game, "field 'game'");
    target.jd =
                finder.castView(
            (View) finder.findRequiredView( source, R.id.jd, "field 'jd'"),
            R.id.jd, "field 'jd'");
    target.pq =
                finder.castView(
            (View) finder.findRequiredView( source, R.id.pq, "field 'pq'"),
            R.id.pq, "field 'pq'");
    target.tv =
                finder.castView(
            (View) finder.findRequiredView( source, R.id.tv, "field 'tv'"),
            R.id.tv, "field 'tv'");
    target.sd =
                finder.castView(
            (View) finder.findRequiredView( source, R.id.sd, "field 'sd'"),
            R.id.sd, "field 'sd'");
  }

  /**
   * Clears exactly the fields that bind assigned.
   */
  @Override
  public void unbind(T target) {
    target.earchwarp = null;
    target.game = null;
    target.jd = null;
    target.pq = null;
    target.tv = null;
    target.sd = null;
  }
}
