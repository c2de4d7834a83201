/*
 * Connects Main1Activity's view fields and click handling to the inflated layout. bind looks up
 * each required view by id and casts it into the matching field of the target. For qd, hd, tip and
 * guideBtn it also attaches a debouncing listener that forwards to the target's single onClick.
 * unbind clears the same nine fields, so bind must run before the fields are used, and unbind
 * undoes it.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

public class Main1Activity$$ViewBinder<T extends com.galratro.android.activities.Main1Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source. A layout lacking any of these ids therefore stops binding here rather than
        // leaving a null field.
        view = finder.findRequiredView(source, R.id.earchwarp, "field 'earchwarp'");
        target.earchwarp = finder.castView(view, R.id.earchwarp, "field 'earchwarp'");
        view = finder.findRequiredView(source, R.id.earch, "field 'earch'");
        target.earch = finder.castView(view, R.id.earch, "field 'earch'");
        view = finder.findRequiredView(source, R.id.qd, "field 'qd' and method 'onClick'");
        target.qd = finder.castView(view, R.id.qd, "field 'qd'");
        // All four listeners forward to one onClick on the target, which tells the views apart by
        // id. The debouncing base class drops extra clicks that arrive before the first one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.hd, "field 'hd' and method 'onClick'");
        target.hd = finder.castView(view, R.id.hd, "field 'hd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tip, "field 'tip' and method 'onClick'");
        target.tip = finder.castView(view, R.id.tip, "field 'tip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.guide_mid, "field 'guideMid'");
        target.guideMid = finder.castView(view, R.id.guide_mid, "field 'guideMid'");
        view = finder.findRequiredView(source, R.id.guide_btn, "field 'guideBtn' and method 'onClick'");
        target.guideBtn = finder.castView(view, R.id.guide_btn, "field 'guideBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.guide_qd, "field 'guideQd'");
        target.guideQd = finder.castView(view, R.id.guide_qd, "field 'guideQd'");
        view = finder.findRequiredView(source, R.id.guide, "field 'guide'");
        target.guide = finder.castView(view, R.id.guide, "field 'guide'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound field, so the target must not touch these views after unbinding.
        target.earchwarp = null;
        target.earch = null;
        target.qd = null;
        target.hd = null;
        target.tip = null;
        target.guideMid = null;
        target.guideBtn = null;
        target.guideQd = null;
        target.guide = null;
    }
}
