/*
 * Lets a user who signed in through a third-party platform attach that identity to an existing
 * account by entering a username or phone number plus a password. onCreate reads the platform
 * identity from the launching intent and finishes if any part is missing. onClick validates the
 * form and queues a bind request tagged with this activity's local class name. Responses arrive as
 * Otto bus events, and each handler ignores events whose sender differs from that tag. On success
 * it posts an OAuthRegisterBackEvent carrying the user info and finishes.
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
import com.dorrevio.framework.commonlib.util.Validator;
import com.galratro.android.BaseActivity;
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.oAuthBind.OAuthBindErrorEvent;
import com.galratro.android.api.oAuthBind.OAuthBindSuccessEvent;
import com.galratro.android.api.oAuthBind.Request;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.OAuthRegisterBackEvent;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

public class OAuthBindActivity extends BaseActivity {

    @Bind(R.id.edtUsername)
    EditText edtUsername;
    @Bind(R.id.edtTel)
    EditText edtTel;
    @Bind(R.id.edtPassword)
    EditText edtPassword;
    @Bind(R.id.submit)
    Button submit;

    /**
     * Filled from the intent in onCreate. appId, platform and openId are copied into each bind
     * request, while accessToken is only checked for presence.
     */
    String appId = null;
    String platform = null;
    String openId = null;
    String accessToken = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_bind);
        ButterKnife.bind(this);
        setupToolbar();

        this.appId = getIntent().getStringExtra("AppId");
        this.platform = getIntent().getStringExtra("Platform");
        this.openId = getIntent().getStringExtra("OpenId");
        this.accessToken = getIntent().getStringExtra("AccessToken");
        // If any of the four extras is null or empty, the screen shows a toast and finishes. There
        // is no return, so onCreate simply ends after finish().
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(platform) || TextUtils.isEmpty(openId)
                || TextUtils.isEmpty(accessToken)) {
            ToastUtils.showToast(this, "请重新登录");
            finish();
        }
    }

    /**
     * Any BackEvent on the bus closes this screen, but only while ActivityChecker reports the
     * activity as active.
     */
    @Subscribe
    public void onBack(BackEvent event) {
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    @OnClick(R.id.submit)
    public void onClick() {
        Request request = new Request();
        request.Password = edtPassword.getText().toString().trim();
        request.Tel = edtTel.getText().toString().trim();
        request.UserName = edtUsername.getText().toString().trim();

        request.AppId = this.appId;
        request.Platform = this.platform;
        request.OpenId = this.openId;

        // Either identifier is enough. For example, UserName "abc" with an empty Tel passes this
        // check and skips the phone format check below.
        if (TextUtils.isEmpty(request.Tel) && TextUtils.isEmpty(request.UserName)) {
            ToastUtils.showToast(this, "用户名和手机号码至少填写一项");
            return;
        }

        // The phone format is checked only when a phone number was typed.
        if (!TextUtils.isEmpty(request.Tel) && !Validator.isPhoneNumber(request.Tel)) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(request.Password)) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }

        // The progress dialog stays up until one of the two response handlers below dismisses it.
        activityHelper.showProgress("绑定中，请稍等...");

        // The sender tag getLocalClassName() is what the response handlers compare against to
        // claim the reply as theirs.
        VolleyQueues.requestQueue.add(ApiAdapter.OAuthBind(getLocalClassName(), request));
    }


    @Subscribe
    public void onRegisterResponseSuccess(OAuthBindSuccessEvent event) {
        // Other screens' responses can reach this subscriber. The sender check keeps them from
        // dismissing this screen's progress dialog.
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            // A StatusCode of 1 is treated as success. Any other value shows the server's
            // StatusMessage and passes the response to AuthErrorHandler, and the screen stays
            // open.
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
                new AuthErrorHandler(this).handleResponse(event.getResponse());
            } else {
                ToastUtils.showToast(getBaseContext(), "登录成功");


                // OAuthRegisterActivity subscribes to this event and finishes on it, so a
                // successful bind also closes the register screen that launched this one.
                OAuthRegisterBackEvent backEvent = new OAuthRegisterBackEvent();
                backEvent.UserInfo = event.getResponse().UserInfo;
                EventBus.bus.post(backEvent);

                finish();
            }
        }
    }

    /**
     * Request failure: the handler dismisses the progress dialog and shows
     * Config.NetErrorSendFail. The form keeps its input, so the user can retry.
     */
    @Subscribe
    public void onRegisterResponseError(OAuthBindErrorEvent event) {
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
        }
    }
}
