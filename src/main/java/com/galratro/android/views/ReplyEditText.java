/*
 * A text input that remembers the name and comment id a reply is aimed at, and shows a reply hint
 * while both are set. The back key, caught before the input method sees it, clears the target, the
 * text and the hint.
 */
package com.galratro.android.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ReplyEditText extends EditText {
    private Integer replyCommentId = null;
    private String replyName = null;

    public ReplyEditText(Context context) {
        super(context);
    }

    public ReplyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Runs for every back key event and does not consume it, because the event is still passed
        // to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            replyName=null;
            replyCommentId=null;
            setText("");
            setHint("");
        }

        return super.dispatchKeyEventPreIme(event);
    }

    public Integer getReplyCommentid() {
        return replyCommentId;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setNameAndId(String name, Integer id) {
        this.replyName = name;
        this.replyCommentId = id;
        // The hint is shown only when the name is non-empty and the id is non-null. Otherwise the
        // hint is cleared, but the fields keep whatever was passed in.
        if (!TextUtils.isEmpty(name) && id!=null){
            this.setHint("回复 "+name+"："  );
        }else{
            this.setHint("");
        }

    }


}
