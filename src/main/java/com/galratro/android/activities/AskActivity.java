/*
 * Lets the user write a question for a target passed in by the intent and sends it to the server.
 * The options menu's submit item calls submitQuestion, which checks the text, shows a progress
 * dialog and queues a Volley request tagged with this class's local name. The reply comes back as
 * a bus event: the success and error handlers act only on events carrying that tag, close the
 * dialog and report the result. A successful reply also posts NewQuestionedEvent and closes the
 * screen.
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
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.newQuestion.NewQuestionErrorEvent;
import com.galratro.android.api.newQuestion.NewQuestionSuccessEvent;
import com.galratro.android.api.newQuestion.Request;
import com.galratro.android.dtos.LstQatarget;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.NewQuestionedEvent;
import com.squareup.otto.Subscribe;

public class AskActivity extends BaseActivity {


    @Bind(R.id.content)
    EditText content;

    /**
     * Read from the serializable "target" extra in onCreate; submitQuestion reads its TargetId, so
     * the screen has to be started with that extra.
     */
    LstQatarget target;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);

        // Binding has to happen before any menu action, since submitQuestion reads content.
        ButterKnife.bind(this);
        setupToolbar();

        target= (LstQatarget) getIntent().getSerializableExtra("target");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ask, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_submit) {
            submitQuestion();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Text that is only whitespace is not empty to TextUtils.isEmpty, so it is still sent; only a
     * zero-length entry stops here with a toast.
     */
    public void submitQuestion(){

        String cont=content.getText().toString();
        if(TextUtils.isEmpty(cont)){
            ToastUtils.showToast(this,"请填写问题内容");
            return;
        }


        activityHelper.showProgress("正在提交");
        Request request=new Request();
        request.Content=cont;
        request.TargetId=target.TargetId;

        // The local class name is the sender tag the response handlers compare against, so replies
        // to requests from other screens are ignored here.
        VolleyQueues.requestQueue.add(ApiAdapter.NewQuestion(getLocalClassName(),request));
    }

    @Subscribe
    public void onResponseSuccess(NewQuestionSuccessEvent event){
        // Events from other screens' requests share the bus; those leave this screen's progress
        // dialog untouched.
        if(event.getSender().equals(this.getLocalClassName())){
            activityHelper.dismissProgress();
            // StatusCode 1 means success; any other code shows the server's message and keeps the
            // screen open so the user can try again.
            if(event.getResponse().StatusCode!=1){
                ToastUtils.showToast(this,event.getResponse().StatusMessage);
                return;
            }
            ToastUtils.showToast(this,"提交成功");
            // Posted before finish so subscribers elsewhere learn that a question was added.
            EventBus.bus.post(new NewQuestionedEvent());
            finish();
        }
    }
    @Subscribe
    public void onResponseError(NewQuestionErrorEvent event){
        if(event.getSender().equals(this.getLocalClassName())) {
            activityHelper.dismissProgress();
            // A network failure keeps the typed text, so the user can resubmit.
            ToastUtils.showToast(this,Config.NetErrorSendFail);
        }

    }

    @Subscribe
    public void onBack(BackEvent event){
        // Any BackEvent on the bus closes this screen, but only while it is still active.
        if(ActivityChecker.isActivityActive(this)){
            finish();
        }
    }
}
