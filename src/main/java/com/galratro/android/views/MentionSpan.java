/*
 * A clickable span for an @mention. Tapping it opens the profile named by the text with every '@'
 * removed and trimmed, and the span is drawn without an underline.
 */
package com.galratro.android.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galratro.android.utils.Navigator;

public class MentionSpan extends ClickableSpan {
    private String text;

    public MentionSpan(String text) {
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        new Navigator(widget.getContext()).openUserProfile(text.replace("@","").trim());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Kill the underline
        ds.setUnderlineText(false);
    }

}
