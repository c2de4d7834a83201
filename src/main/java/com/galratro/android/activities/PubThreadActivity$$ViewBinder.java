/*
 * Connects the views of the post screen to PubThreadActivity. bind finds each ID in the source,
 * casts the view to the declared field type and stores it on the target. For the five clickable
 * views, it also installs a listener that forwards to the target's single onClick. unbind clears
 * the same fourteen fields, so no field may be read before bind or after unbind.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galratro.android.R;

/**
 * The type parameter lets this binder serve PubThreadActivity or a subclass, and it reaches the
 * target only through its package-visible fields.
 */
public class PubThreadActivity$$ViewBinder<T extends com.galratro.android.activities.PubThreadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from the bound layout, with the quoted
    // description naming the field in the message, so every ID listed here must exist in that
    // layout.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.mediacontainer, "field 'mediacontainer'");
    target.mediacontainer = finder.castView(view, R.id.mediacontainer, "field 'mediacontainer'");
    view = finder.findRequiredView(source, R.id.btnImage, "field 'btnImage' and method 'onClick'");
    target.btnImage = finder.castView(view, R.id.btnImage, "field 'btnImage'");
    // DebouncingOnClickListener drops a second click that comes in quick succession, so a double
    // tap opens one screen. All five listeners route to the same onClick, which tells them apart
    // by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnIcon, "field 'btnIcon' and method 'onClick'");
    target.btnIcon = finder.castView(view, R.id.btnIcon, "field 'btnIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnEta, "field 'btnEta' and method 'onClick'");
    target.btnEta = finder.castView(view, R.id.btnEta, "field 'btnEta'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnPlus, "field 'btnPlus' and method 'onClick'");
    target.btnPlus = finder.castView(view, R.id.btnPlus, "field 'btnPlus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no click handling; the activity only shows or hides them.
    view = finder.findRequiredView(source, R.id.emojiconswarp, "field 'emojiconswarp'");
    target.emojiconswarp = finder.castView(view, R.id.emojiconswarp, "field 'emojiconswarp'");
    view = finder.findRequiredView(source, R.id.opswarp, "field 'opswarp'");
    target.opswarp = finder.castView(view, R.id.opswarp, "field 'opswarp'");
    view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottomLayout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.pluswarp, "field 'pluswarp'");
    target.pluswarp = finder.castView(view, R.id.pluswarp, "field 'pluswarp'");
    view = finder.findRequiredView(source, R.id.plus, "field 'plus'");
    target.plus = finder.castView(view, R.id.plus, "field 'plus'");
    // voicewarp is both stored and clickable, so tapping the recorded-voice strip reopens the
    // recorder through onClick.
    view = finder.findRequiredView(source, R.id.voicewarp, "field 'voicewarp' and method 'onClick'");
    target.voicewarp = finder.castView(view, R.id.voicewarp, "field 'voicewarp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voicelength, "field 'voicelength'");
    target.voicelength = finder.castView(view, R.id.voicelength, "field 'voicelength'");
  }

  @Override public void unbind(T target) {
    // Only the references are cleared; the listeners set in bind stay attached to the views
    // themselves.
    target.content = null;
    target.mediacontainer = null;
    target.btnImage = null;
    target.btnIcon = null;
    target.btnEta = null;
    target.btnPlus = null;
    target.emojiconswarp = null;
    target.opswarp = null;
    target.bottomLayout = null;
    target.rootLayout = null;
    target.pluswarp = null;
    target.plus = null;
    target.voicewarp = null;
    target.voicelength = null;
  }
}
