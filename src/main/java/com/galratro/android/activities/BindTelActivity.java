/*
 * Lets a logged-in user bind a phone number. One button asks the server to text a code to the
 * entered number, and the other sends the number and that code to complete the binding. Both
 * requests go through the shared Volley queue with this class's local name as tag, and their
 * outcomes come back as bus events handled here, each closing the progress dialog. Only a
 * successful bind closes the screen. A non-success code shows the server's message and passes the
 * response to AuthErrorHandler.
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
import com.galratro.android.api.bindTelSms.BindTelSmsErrorEvent;
import com.galratro.android.api.bindTelSms.BindTelSmsSuccessEvent;
import com.galratro.android.api.bindTelSms.Request;
import com.galratro.android.api.bindtel.BindTelErrorEvent;
import com.galratro.android.api.bindtel.BindTelSuccessEvent;
import com.galratro.android.events.BackEvent;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

public class BindTelActivity extends BaseActivity  {
    @Bind(R.id.edtTel)
    EditText edtTel;
    @Bind(R.id.btnGetCode)
    TextView btnGetCode;
    @Bind(R.id.edtValidCode)
    EditText edtValidCode;
    @Bind(R.id.submit)
    Button submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When redirectIfNotLogined returns true, no layout is set or bound, so the view fields
        // stay null.
        if(!redirectIfNotLogined()){
            setContentView(R.layout.activity_bindtel);
            ButterKnife.bind(this);
            setupToolbar();
        }
    }

    @Subscribe
    public void onBack(BackEvent event){
        if(ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    @OnClick({R.id.submit, R.id.btnGetCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                submitBinding();
                break;
            case R.id.btnGetCode:
                requestSmsCode();
                break;
        }
    }

    void requestSmsCode(){
        // The number is trimmed first, so surrounding spaces neither count as input nor fail
        // validation.
        String tel=edtTel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(this,"请先输入手机号码");
        }else if(!Validator.isPhoneNumber(tel)){
            ToastUtils.showToast(this,"请输入正确的手机号码");
        }else{
            Request request=new Request();
            request.tel=tel;
            VolleyQueues.requestQueue.add(ApiAdapter.BindTelSms(this.getLocalClassName(),request));

            // The dialog opens after the request is queued; the SMS response handlers close it.
            activityHelper.showProgress("正在发送短信...");
        }
    }

    void submitBinding(){
        com.galratro.android.api.bindtel.Request request=new com.galratro.android.api.bindtel.Request();
        // Checks run in order (number present, number valid, code present), and the first one that
        // fails shows its toast and sends nothing.
        request.Tel=edtTel.getText().toString().trim();
        request.ValidCode=edtValidCode.getText().toString().trim();
        if (TextUtils.isEmpty(request.Tel)) {
            ToastUtils.showToast(this,"请先输入手机号码");
        }else if(!Validator.isPhoneNumber(request.Tel)){
            ToastUtils.showToast(this,"请输入正确的手机号码");
        }else if(TextUtils.isEmpty(request.ValidCode)){
            ToastUtils.showToast(this,"请输入验证码");
        }else {
            activityHelper.showProgress("提交中，请稍等...");
            VolleyQueues.requestQueue.add(ApiAdapter.BindTel(this.getLocalClassName(),request));
        }
    }

    @Subscribe
    public  void onBindTelResponseSuccess(BindTelSuccessEvent event){
        // These handlers do not compare the event's sender, so any bind response on the bus closes
        // the dialog here.
        activityHelper.dismissProgress();
        // Any StatusCode other than 1 shows the server's message and lets AuthErrorHandler act on
        // the response, and the screen stays open.
        if(event.getResponse().StatusCode!=1){
            ToastUtils.showToast(getBaseContext(),event.getResponse().StatusMessage);
            new AuthErrorHandler(this).handleResponse(event.getResponse());
        }else{
            ToastUtils.showToast(getBaseContext(),"绑定成功");
            finish();
        }
    }
    @Subscribe
    public  void onBindTelResponseError(BindTelErrorEvent event){
        activityHelper.dismissProgress();
        // A network failure leaves the entered number and code in place for a retry.
        ToastUtils.showToast(getBaseContext(),Config.NetErrorSendFail);
    }

    @Subscribe
    public  void onBindTelSmsResponseSuccess(BindTelSmsSuccessEvent event){
        activityHelper.dismissProgress();
        // Same rule as the bind reply: only StatusCode 1 counts as sent.
        if(event.getResponse().StatusCode!=1){
            ToastUtils.showToast(getBaseContext(),event.getResponse().StatusMessage);
            new AuthErrorHandler(this).handleResponse(event.getResponse());
        }else{
            // Sending the code does not fill it in; the user still types it and presses submit.
            ToastUtils.showToast(getBaseContext(),"请注意接收短信");
        }
    }
    @Subscribe
    public  void onBindTelSmsResponseError(BindTelSmsErrorEvent event){
        activityHelper.dismissProgress();
        ToastUtils.showToast(getBaseContext(),Config.NetErrorSendFail);
    }


}
