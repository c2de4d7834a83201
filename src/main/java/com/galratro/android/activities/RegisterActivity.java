/*
 * Runs the sign-up screen: it validates the phone, code, username and password fields, then queues
 * Volley requests for an SMS code or for registration. Each request carries getLocalClassName() as
 * its sender, and replies arrive later as Otto bus events that the @Subscribe handlers filter by
 * that same sender. A progress dialog is shown when a request is queued and dismissed in whichever
 * success or error handler receives the reply. A successful registration stores the returned user
 * and tokens, clears web cookies, announces the token change on the bus and leaves the screen,
 * optionally opening the activity named in the "backactivity" extra.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.dorrevio.framework.commonlib.util.Validator;
import com.galratro.android.BaseActivity;
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.register.RegisterErrorEvent;
import com.galratro.android.api.register.RegisterSuccessEvent;
import com.galratro.android.api.registerSms.RegisterSmsErrorEvent;
import com.galratro.android.api.registerSms.RegisterSmsSuccessEvent;
import com.galratro.android.api.registerSms.Request;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.TokenChangedEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.models.CurrUser;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.sdk.CookieManager;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.edtTel)
    EditText edtTel;
    
    @Bind(R.id.btnGetCode)
    TextView btnGetCode;
    
    @Bind(R.id.edtValidCode)
    EditText edtValidCode;
    
    @Bind(R.id.edtUsername)
    EditText edtUsername;
    
    @Bind(R.id.edtPassword)
    EditText edtPassword;
    
    @Bind(R.id.edtPassword2)
    EditText edtPassword2;
    
    @Bind(R.id.agree)
    CheckBox agree;
    
    @Bind(R.id.syxy)
    TextView syxy;
    
    @Bind(R.id.ystk)
    TextView ystk;
    
    @Bind(R.id.submit)
    Button submit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must come after setContentView, because the generated binder looks up the views in the
        // inflated layout and fails if they are not there yet.
        ButterKnife.bind(this);
        setupToolbar();
    }
    
    @Subscribe
    public void onBack(BackEvent backEvent) {
        // finish is called only when ActivityChecker reports this activity as active; otherwise
        // the BackEvent is ignored.
        if(ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    @OnClick({R.id.submit, R.id.btnGetCode, R.id.ystk, R.id.syxy})
    public void onClick(View view) {
        // The four ids handled here match the views the binder wires to this method; any other id
        // falls through and does nothing.
        switch(view.getId()) {
            case R.id.submit:
                submitRegistration();
                break;
            case R.id.btnGetCode:
                requestSmsCode();
                break;
            case R.id.syxy:
                // Both legal-text links reuse WebActivity, passing the page address and toolbar
                // title as the "url" and "title" extras.
                Intent agreementIntent = new Intent(this, WebActivity.class);
                agreementIntent.putExtra("url", ApiAdapter.geAgreementUrl());
                agreementIntent.putExtra("title", "OMG网络使用协议");
                startActivity(agreementIntent);
                break;
            case R.id.ystk:
                Intent privacyIntent = new Intent(this, WebActivity.class);
                privacyIntent.putExtra("url", ApiAdapter.getPrivacyPolicyUrl());
                privacyIntent.putExtra("title", "隐私条款");
                startActivity(privacyIntent);
                break;
        }
    }

    void requestSmsCode() {
        // Trimmed first, so input made only of spaces counts as empty and is caught by the check
        // below.
        String tel = edtTel.getText().toString().trim();
        if(TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(this, "请先输入手机号码");
            return;
        }
        if(!Validator.isPhoneNumber(tel)) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
            return;
        }
        Request request = new Request();
        request.tel = tel;
        
        // The sender tag lets the SMS handlers below skip replies meant for other screens that use
        // the same event types.
        VolleyQueues.requestQueue.add(ApiAdapter.RegisterSms(getLocalClassName(), request));
        
        activityHelper.showProgress("正在发送短信...");
    }
    
    void submitRegistration() {
        // Fully qualified because the imported Request is the SMS request type, not the
        // registration one.
        com.galratro.android.api.register.Request request = new com.galratro.android.api.register.Request();
        request.Password = edtPassword.getText().toString().trim();
        request.Tel = edtTel.getText().toString().trim();
        request.UserName = edtUsername.getText().toString().trim();
        request.ValidCode = edtValidCode.getText().toString().trim();
        String password2 = edtPassword2.getText().toString().trim();
        
        // Checks run in a fixed order and the first failure shows a toast and returns, so nothing
        // is sent until every field passes.
        if(TextUtils.isEmpty(request.Tel)) {
            ToastUtils.showToast(this, "请输入手机号码");
            return;
        }
        else if(!Validator.isPhoneNumber(request.Tel)) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
            return;
        }
        if(TextUtils.isEmpty(request.ValidCode)) {
            ToastUtils.showToast(this, "请输入验证码");
            return;
        }
        if(TextUtils.isEmpty(request.UserName)) {
            ToastUtils.showToast(this, "请输入用户名");
            return;
        }
        if(TextUtils.isEmpty(request.Password)) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }
        // Length is measured after trimming, so " abc12 " counts as 5 characters and is rejected.
        if(request.Password.length()<6) {
            ToastUtils.showToast(this, "密码太短了");
            return;
        }
        if(TextUtils.isEmpty(password2)) {
            ToastUtils.showToast(this, "请再次输入密码");
            return;
        }
        // Both values were trimmed, so "secret1" and "secret1 " count as matching.
        if(!request.Password.equals(password2)) {
            ToastUtils.showToast(this, "两次密码不一致");
            return;
        }
        if(!agree.isChecked()) {
            ToastUtils.showToast(this, "请先同意使用协议和隐私条款");
            return;
        }
        // The progress dialog is shown only after every check has passed; it is dismissed by
        // onRegisterResponseSuccess or onRegisterResponseError.
        activityHelper.showProgress("注册中，请稍等...");
        VolleyQueues.requestQueue.add(ApiAdapter.Register(getLocalClassName(), request));
    }
    
    @Subscribe
    public void onRegisterResponseSuccess(RegisterSuccessEvent ev) {
        // Events whose sender is not this activity's local class name are ignored.
        if(!ev.getSender().equals(getLocalClassName()))
            return;
        activityHelper.dismissProgress();
        // A StatusCode of 1 means success; any other value shows the server's StatusMessage and
        // hands the response to AuthErrorHandler.
        if (ev.getResponse().StatusCode != 1){
            ToastUtils.showToast(getBaseContext(), ev.getResponse().StatusMessage);
            AuthErrorHandler authErrorHandler = new AuthErrorHandler(this);
            authErrorHandler.handleResponse(ev.getResponse());
        } else {
            ToastUtils.showToast(getBaseContext(), "注册成功");
            // The user is saved and both session tokens are stored before TokenChangedEvent is
            // posted, so subscribers that react to it can read the new values.
            CurrUser.saveLoginUserInfo(ev.getResponse().UserInfo);
            // save ticket
            AuthTicket.setSessionToken(this, ev.getResponse().UserInfo.SessionId);
            AuthTicket.setOpenPassportToken(this, ev.getResponse().UserInfo.OpenSessionKey);
    
            CookieManager.getInstance().removeAllCookie();
            
            EventBus.bus.post(new TokenChangedEvent());
    
            // The extra, when present, must be a fully qualified class name for Class.forName; the
            // optional "bundle" extra is forwarded to it. If the class is not found, or no name is
            // given, the screen just closes.
            String backactivity = getIntent().getStringExtra("backactivity");
            if(!TextUtils.isEmpty(backactivity)) {
                try {
                    Bundle bundle = getIntent().getBundleExtra("bundle");
                    Class bcls = Class.forName(backactivity);
                    Intent intent = new Intent(this, bcls);
                    if(bundle!=null)
                        intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Subscribe
    public void onRegisterResponseError(RegisterErrorEvent ev) {
        if(!ev.getSender().equals(getLocalClassName()))
            return;
        activityHelper.dismissProgress();
        // Transport-level failures show a fixed message from Config rather than anything from the
        // server.
        ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
    }
    
    @Subscribe
    public void onSmsResponseSuccess(RegisterSmsSuccessEvent ev) {
        if(!ev.getSender().equals(getLocalClassName()))
            return;
        activityHelper.dismissProgress();
        // Uses the same status rule as registration: anything other than 1 is an error that goes
        // through AuthErrorHandler.
        if (ev.getResponse().StatusCode != 1){
            ToastUtils.showToast(getBaseContext(), ev.getResponse().StatusMessage);
            AuthErrorHandler authErrorHandler = new AuthErrorHandler(this);
            authErrorHandler.handleResponse(ev.getResponse());
        } else {
            ToastUtils.showToast(getBaseContext(), "短信发送成功，请注意查收短信");
        }
    }

    @Subscribe
    public void onSmsResponseError(RegisterSmsErrorEvent ev) {
        if(!ev.getSender().equals(getLocalClassName()))
            return;
        // Dismisses the dialog that requestSmsCode showed so the screen becomes usable again after
        // a failed send.
        activityHelper.dismissProgress();
        ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
    }
}
