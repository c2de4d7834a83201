/*
 * Screen for changing the signed-in user's password. onClick checks the three text fields, shows a
 * progress indicator and queues a request tagged with the activity's class name. The Otto
 * subscribers later get the success or error event, dismiss the progress, and then either close
 * the screen or show a message. A back event also closes the screen while it is still active.
 */
package com.galratro.android.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.modifyPwd.ModifyPwdErrorEvent;
import com.galratro.android.api.modifyPwd.ModifyPwdSuccessEvent;
import com.galratro.android.events.BackEvent;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

public class ModifyPwdActivity extends BaseActivity {

    @Bind(R.id.edtOldpwd)
    EditText edtOldpwd;
    @Bind(R.id.edtNewpwd)
    EditText edtNewpwd;
    @Bind(R.id.edtRepwd)
    EditText edtRepwd;
    @Bind(R.id.submit)
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);

        setupToolbar();
    }


    @Subscribe
    public void onBack(BackEvent event){
        if(ActivityChecker.isActivityActive(this)){
            finish();
        }
    }

    @OnClick(R.id.submit)
    public void onClick() {
        // Values are trimmed, so input of only spaces counts as empty and leading or trailing
        // spaces never become part of a password.
        String oldpwd = edtOldpwd.getText().toString().trim();
        String newpwd = edtNewpwd.getText().toString().trim();
        String repwd = edtRepwd.getText().toString().trim();

        // Checks run in order and stop at the first failure, each showing one toast. The repeat
        // entry is compared only with the new password, and only the old and new passwords are
        // sent.
        if (TextUtils.isEmpty(oldpwd)) {
            ToastUtils.showToast(this, "请输入旧密码");
        } else if (TextUtils.isEmpty(newpwd)) {
            ToastUtils.showToast(this, "请输入新密码");
        } else if (TextUtils.isEmpty(repwd)) {
            ToastUtils.showToast(this, "请再次输入新密码");
        } else if (!repwd.equals(newpwd)) {
            ToastUtils.showToast(this, "两次密码输入不一致");
        } else {

            activityHelper.showProgress("密码保存中...");

            com.galratro.android.api.modifyPwd.Request request = new com.galratro.android.api.modifyPwd.Request();
            request.oldpwd = oldpwd;
            request.newpwd = newpwd;

            VolleyQueues.requestQueue.add(ApiAdapter.ModifyPwd(getLocalClassName(), request));
        }
    }

    @Subscribe
    public void onResponseSuccess(ModifyPwdSuccessEvent event) {
        activityHelper.dismissProgress();
        // Progress is dismissed before the sender check. Only responses tagged with this
        // activity's class name go on to be handled.
        if (event.getSender().equals(getLocalClassName())) {
            // A status code other than 1 shows the server's message and passes the response to
            // AuthErrorHandler. Code 1 shows a success toast and closes the screen.
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
                new AuthErrorHandler(this).handleResponse(event.getResponse());
            } else {
                ToastUtils.showToast(this, "密码修改成功");
                finish();
            }
        }
    }

    @Subscribe
    public void onResponseError(ModifyPwdErrorEvent event) {
        // Any error event ends the progress and shows the configured network-failure message.
        activityHelper.dismissProgress();
        ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
    }


}
