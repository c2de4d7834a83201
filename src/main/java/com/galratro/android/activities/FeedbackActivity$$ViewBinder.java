/*
 * Binds the activity's content EditText to the view with id content on ButterKnife.bind and sets
 * the field back to null on unbind.
 */
package com.galratro.android.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galratro.android.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T>
{
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // A missing view makes findRequiredView fail instead of binding null.
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
    }

    @Override public void unbind(T target)
    {
        target.content = null;
    }
}
