/*
 * Collects free-text feedback and sends it when the submit menu action is chosen. The request is
 * tagged with this activity's local class name, and the Otto handlers act only on success or error
 * events that carry that tag. A status of 1 thanks the user and closes the screen. Any other
 * status shows the server's message and leaves the text in place for another try.
 */
package com.galratro.android.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.feedback.FeedbackErrorEvent;
import com.galratro.android.api.feedback.FeedbackSuccessEvent;
import com.galratro.android.events.BackEvent;
import com.squareup.otto.Subscribe;

public class FeedbackActivity extends BaseActivity
{
    @Bind(R.id.content)
    EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        setupToolbar();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_submit) {
            submitFeedback();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void submitFeedback()
    {
        String feedContent = content.getText().toString();

        // Blank text is refused with a toast before any progress dialog or request.
        if (TextUtils.isEmpty(feedContent))
        {
            ToastUtils.showToast(this, "请填写反馈内容");
            return;
        }

        activityHelper.showProgress("正在提交");
        com.galratro.android.api.feedback.Request req = new com.galratro.android.api.feedback.Request();
        req.Content = feedContent;

        // The sender tag set here is matched in both response handlers below.
        VolleyQueues.requestQueue.add(ApiAdapter.Feedback(this.getLocalClassName(), req));
    }

    @Subscribe
    public void onResponseSuccess(FeedbackSuccessEvent e)
    {
        // Events from other senders are ignored and leave the progress dialog alone.
        if (e.getSender().equals(this.getLocalClassName()))
        {
            activityHelper.dismissProgress();

            if (e.getResponse().StatusCode != 1)
            {
                ToastUtils.showToast(this, e.getResponse().StatusMessage);
            }
            else
            {
                ToastUtils.showToast(this, "反馈成功，感谢您的宝贵意见");
                finish();
            }
        }
    }


    @Subscribe
    public void onResponseError(FeedbackErrorEvent e)
    {
        if (e.getSender().equals(this.getLocalClassName()))
        {
            activityHelper.dismissProgress();
            // The text stays in the field so the user can submit again.
            ToastUtils.showToast(this, Config.NetErrorSendFail);
        }
    }

    @Subscribe
    public void onBack(BackEvent e)
    {
        if (!ActivityChecker.isActivityActive(this))
        {
            return;
        }

        finish();
    }


}
