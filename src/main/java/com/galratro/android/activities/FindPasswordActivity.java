/*
 * Runs the forgot-password screen: the user asks for an SMS code by phone number or user name,
 * then submits that code with a new password typed twice. Both requests go onto the shared Volley
 * queue tagged with getLocalClassName(), and the replies come back as bus events. Each handler
 * ignores events whose sender differs, hides the progress shown when the request was queued, and
 * toasts the outcome. A status code other than 1 counts as failure and is also handed to
 * AuthErrorHandler; a successful reset closes the screen.
 */
package com.galratro.android.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.dorrevio.framework.commonlib.util.Validator;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.findPwdSms.FindPwdSmsErrorEvent;
import com.galratro.android.api.findPwdSms.FindPwdSmsSuccessEvent;
import com.galratro.android.api.findPwdSms.Request;
import com.galratro.android.api.resetPwd.ResetPwdErrorEvent;
import com.galratro.android.api.resetPwd.ResetPwdSuccessEvent;
import com.galratro.android.events.BackEvent;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

public class FindPasswordActivity extends BaseActivity {

    @Bind(R.id.edtTel)
    EditText edtTel;
    @Bind(R.id.btnGetCode)
    TextView btnGetCode;//获取验证码
    @Bind(R.id.edtValidCode)
    EditText edtValidCode;//验证码
    @Bind(R.id.edtPassword)
    EditText edtPassword;//新密码
    @Bind(R.id.edtPassword2)
    EditText edtPassword2;//确认密码
    @Bind(R.id.submit)
    Button submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // Binding has to follow setContentView because the generated binder looks the views up in
        // the inflated layout, and any missing id throws.
        ButterKnife.bind(this);
        setupToolbar();
    }

    @Subscribe
    public void onBack(BackEvent event) {
        // Finishes only while ActivityChecker reports the activity active, so a late BackEvent
        // does nothing to a screen already going away.
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }


    /**
     * Shared handler for both buttons; the generated binder calls it with the clicked view and the
     * switch picks the action by its id.
     */
    @OnClick({R.id.btnGetCode, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit://提交
                submitResetPassword();
                break;
            case R.id.btnGetCode://获取验证码
                requestSmsCode();
                break;

        }
    }

    //申请短信验证码
    void requestSmsCode() {
        // Only surrounding whitespace is removed, so a field of spaces counts as empty and no
        // request is sent.
        String tel = edtTel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(this, "请先输入手机号码或用户名");
        } else {
            Request request = new Request();
            request.tel = tel;
            // The sender tag is this activity's local class name; the SMS handlers compare against
            // it to skip events belonging to other screens.
            VolleyQueues.requestQueue.add(ApiAdapter.FindPwdSms(getLocalClassName(), request));
            // Shown after queuing; either the success or the error handler dismisses it.
            activityHelper.showProgress("正在发送短信...");
        }
    }

    //提交重置密码
    void submitResetPassword() {
        // Fully qualified because the findPwdSms Request is the one imported under the short name.
        com.galratro.android.api.resetPwd.Request request = new com.galratro.android.api.resetPwd.Request();
        request.NewPassword = edtPassword.getText().toString().trim();
        request.UserName = edtTel.getText().toString().trim();
        request.ValidCode = edtValidCode.getText().toString().trim();
        String password2 = edtPassword2.getText().toString().trim();
        // Checks run in order and stop at the first failure, so only one toast appears; e.g. name
        // "abc", password "12345" and an empty code reports the missing code rather than the short
        // password.
        if (TextUtils.isEmpty(request.UserName)) {
            ToastUtils.showToast(this, "请输入手机号码或用户名");
        } else if (Validator.isEmpty(request.NewPassword)) {
            ToastUtils.showToast(this, "请输入新密码");
        }  else if (TextUtils.isEmpty(request.ValidCode)) {
            ToastUtils.showToast(this, "请输入验证码");
        } else if (TextUtils.isEmpty(request.UserName)) {
            ToastUtils.showToast(this, "请输入用户名");
        } else if (request.NewPassword.length() < 6) {
            ToastUtils.showToast(this, "密码太短了");
        } else if (TextUtils.isEmpty(password2)) {
            ToastUtils.showToast(this, "请再次输入密码");
        } else if (!request.NewPassword.equals(password2)) {
            ToastUtils.showToast(this, "两次密码不一致");
        } else {
            activityHelper.showProgress("提交中，请稍等...");
            VolleyQueues.requestQueue.add(ApiAdapter.ResetPwd(getLocalClassName(), request));
        }
    }

    @Subscribe
    public void onSmsResponseSuccess(FindPwdSmsSuccessEvent event) {
        // Only replies to requests sent by this activity are handled.
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            // StatusCode 1 means the SMS was sent; any other value shows the server's
            // StatusMessage.
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
                new AuthErrorHandler(FindPasswordActivity.this).handleResponse(event.getResponse());
            } else {
                ToastUtils.showToast(getBaseContext(), "短信发送成功，请注意查收短信");
            }
        }
    }

    @Subscribe
    public void onSmsResponseError(FindPwdSmsErrorEvent event) {
        // Network-level failure of the SMS request: only the generic message from Config is shown.
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
        }
    }

    @Subscribe
    public void onResetPwdResponseSuccess(ResetPwdSuccessEvent event) {
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            // A rejected reset keeps the screen open so the user can correct the input and
            // resubmit.
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
                new AuthErrorHandler(FindPasswordActivity.this).handleResponse(event.getResponse());
            } else {
                ToastUtils.showToast(getBaseContext(), "密码重置成功，请用新密码登录");
                // Finishes only after a successful reset.
                finish();
            }
        }
    }

    @Subscribe
    public void onResetPwdResponseError(ResetPwdErrorEvent event) {
        // Same sender filter as the other handlers; on a network failure only the generic message
        // is shown.
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
        }
    }

}
