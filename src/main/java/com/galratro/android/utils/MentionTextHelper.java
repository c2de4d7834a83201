/*
 * Shows @mentions as inline images. createMentionSpan draws the name plus a trailing space into a
 * bitmap and attaches that image, a color and a MentionSpan to the same text. setMentionText
 * rebuilds a TextView from a string, and insertMentionText adds a string at an EditText's cursor;
 * both cut the string into plain runs and mentions with the same pattern.
 */
package com.galratro.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.galratro.android.R;
import com.galratro.android.views.MentionSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionTextHelper {

    static SpannableString createMentionSpan(final TextView view, String nickname) {
        final String mentionText = nickname + " ";

        // The bitmap is rendered once; getDrawable wraps this same bitmap in a new Drawable on
        // each call, sized to its pixels.
        final Bitmap bitmap = renderMentionBitmap(view, mentionText);

        SpannableString spanStr = new SpannableString(mentionText);
        spanStr.setSpan(new DynamicDrawableSpan(android.text.style.DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public Drawable getDrawable() {
                Drawable d = new BitmapDrawable(view.getContext().getResources(), bitmap);

                d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

                return d;
            }
        }, 0, 0 + nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(Color.BLUE),
                0,
                spanStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new MentionSpan(nickname),
                0,
                spanStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public static void setMentionText(TextView view, String content) {
        view.setText("");
        // A mention's span ends in its own space, so a space after the name goes into it; any
        // other end of the name stays in the text.
        Pattern pattern = Pattern.compile("(@[^@]*?)( |(?=\\s|:|$|\\u3002|\\uff0c))");
        // Group 1 is the '@' plus the fewest non-'@' characters before a space, other whitespace,
        // a colon, the end of the text or either escaped punctuation mark. For "hi @bob yes" the
        // match runs from 3 to 8, giving "hi ", the @bob image and "yes". For "@ann:ok" it runs
        // from 0 to 4, so the text reads "@ann :ok".
        Matcher matcher = pattern.matcher(content);
        int last = 0;
        while (matcher.find()) {
            if (matcher.start() > last) {
                view.append(content.substring(last, matcher.start()));
            }
            last = matcher.end();
            view.append(createMentionSpan(view, matcher.group(1)));
        }
        if (last < content.length()) {
            view.append(content.substring(last));
        }
    }

    public static void insertMentionText(EditText editText, String content) {

        Pattern pattern = Pattern.compile("(@[^@]*?)( |(?=\\s|:|$|\\u3002|\\uff0c))");
        Matcher matcher = pattern.matcher(content);
        int last = 0;
        while (matcher.find()) {
            Editable editable = editText.getText();

            int index = editText.getSelectionStart();
            if (matcher.start() > last) {
                editable.insert(index, content.substring(last, matcher.start()));
                // The cursor is read again because inserting at the cursor moves it past the
                // inserted text.
                index = editText.getSelectionStart();
            }
            // This reads the character just before the cursor. At position 0 the char is set to 0,
            // so the check below fails and nothing is deleted.
            char[] char_pre = new char[1];
            if (index > 0) {
                editable.getChars(index - 1, index, char_pre, 0);
            } else {
                char_pre[0] = 0x00;
            }
            // For example, with "hi @" and the cursor at 4, inserting "@bob" deletes the typed '@'
            // at 3 and places the mention there, giving "hi @bob " with no doubled '@'.
            if (char_pre[0] == '@') {
                //需要删除前面一个@字符
                editable.delete(index - 1, index);
                index = index - 1;
            }
            last = matcher.end();
            editable.insert(index, createMentionSpan(editText, matcher.group(1)));
        }
        if (last < content.length()) {

            int index = editText.getSelectionStart();
            Editable editable = editText.getText();
            editable.insert(index, content.substring(last));
        }
    }

    private static Bitmap renderMentionBitmap(TextView view, String mentionText) {
        int fontSize = (int) view.getTextSize();
        Paint myTextPaint = new Paint();
        myTextPaint.setColor(view.getResources().getColor(R.color.lightBlue));
        myTextPaint.setAntiAlias(true);
        myTextPaint.setTextSize(fontSize);
        Rect bounds = new Rect();
        myTextPaint.getTextBounds(mentionText, 0, mentionText.length(), bounds);
        // The width is the advance width of the text, including the trailing space, and the height
        // is the tight glyph bounds. A text with no visible glyph gives height 0, which
        // createBitmap rejects.
        Bitmap image = Bitmap.createBitmap((int) myTextPaint.measureText(mentionText),
                bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Drawing at bounds.height() - bounds.bottom places the baseline so that the lowest glyph
        // point meets the bitmap's bottom edge.
        canvas.drawText(mentionText, bounds.left, bounds.height() - bounds.bottom, myTextPaint);

        return image;
    }
}
