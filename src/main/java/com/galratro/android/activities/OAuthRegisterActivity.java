/*
 * Registers a new account for a user who signed in through QQ, Weibo or WeChat, or sends them to
 * OAuthBindActivity to link an existing account. onCreate reads the platform identity from the
 * intent, pre-fills the profile from intent extras, and then starts a platform user-info call.
 * That call may later overwrite the username field, avatarUrl and gender. SMS-code and
 * registration requests are queued on Volley, tagged with this activity's local class name. Otto
 * handlers match responses by that tag to dismiss the progress dialog and report the result. A
 * successful registration or bind posts OAuthRegisterBackEvent, which onOuthRegisterSuccess
 * handles by finishing this screen.
 */
package com.galratro.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.galratro.android.api.oAuthRegister.OAuthRegisterErrorEvent;
import com.galratro.android.api.oAuthRegister.OAuthRegisterSuccessEvent;
import com.galratro.android.api.registerSms.RegisterSmsErrorEvent;
import com.galratro.android.api.registerSms.RegisterSmsSuccessEvent;
import com.galratro.android.api.registerSms.Request;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.OAuthRegisterBackEvent;
import com.galratro.android.utils.AuthErrorHandler;
import com.galratro.android.utils.WeiboUserInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.squareup.otto.Subscribe;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthRegisterActivity extends BaseActivity {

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
    @Bind(R.id.bind)
    Button bind;

    /**
     * Null means unknown. It stays null unless the intent carries Gender or the QQ profile reports
     * one of the two recognised values, and it is sent unchanged as request.Gender.
     */
    Integer gender = null;
    /**
     * Sent as request.Head. It starts empty, may be replaced by the intent's Head extra, and may
     * be replaced again by whichever Weibo or QQ profile callback runs last.
     */
    String avatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_register);
        ButterKnife.bind(this);
        setupToolbar();

        String appId = getIntent().getStringExtra("AppId");
        String platform = getIntent().getStringExtra("Platform");
        String openId = getIntent().getStringExtra("OpenId");
        String accessToken = getIntent().getStringExtra("AccessToken");

        // Each optional extra is read only when present, so the field defaults above survive when
        // the intent lacks it.
        if (getIntent().hasExtra("Head")) {
            avatarUrl = getIntent().getStringExtra("Head");
        }

        if (getIntent().hasExtra("Gender")) {
            gender = getIntent().getIntExtra("Gender", 0);
        }

        // The intent's Name pre-fills the username. A later platform profile response can
        // overwrite it, including any text the user has already typed.
        if (getIntent().hasExtra("Name")) {
            edtUsername.setText(getIntent().getStringExtra("Name"));
        }

        // Unlike OAuthBindActivity, this branch returns after finish(), so no platform lookup
        // starts on a screen that is closing.
        if (TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(platform)
                || TextUtils.isEmpty(openId)
                || TextUtils.isEmpty(accessToken)) {
            ToastUtils.showToast(this, "请重新登录");
            finish();
            return;
        } else {
            //登过过之后获取用户信息
            if (platform.equals("QQ")) {
                // Platform names are compared case-sensitively. A value other than these three
                // starts no lookup and leaves the form as the intent filled it.
                getQqUserInfo();
            }
            if (platform.equals("WEIBO")) {
                getWeiboUserInfo(accessToken, openId);
            }
            if (platform.equals("WECHAT")) {
                getWechatUserInfo();
            }
        }
    }

    /**
     * Builds a Tencent client, requests the profile with that client's QQ token, and hands the
     * result to QqUserInfoListener. The listener relays it to this thread's handler.
     */
    public void getQqUserInfo() {

        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        UserInfo userinfo = new UserInfo(getApplicationContext(), mTencent.getQQToken());
        userinfo.getUserInfo(new QqUserInfoListener(this, "get_simple_userinfo"));
    }

    private void getWechatUserInfo() {

    }

    private void getWeiboUserInfo(String accessToken, String uid) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(uid);
        token.setToken(accessToken);
        WeiboUserInfo mUserinfo = new WeiboUserInfo(this, "YOUR_WEIBO_APP_KEY", token);
        Log.d(localClassName, "getWEIBOUserInfo");
        // The Weibo uid is the intent's OpenId, parsed here as a decimal long. A non-numeric value
        // makes Long.valueOf throw a NumberFormatException out of onCreate.
        mUserinfo.requestUserInfo(Long.valueOf(uid), new RequestListener() {
            @Override
            public void onComplete(String s) {
                Log.d(OAuthRegisterActivity.this.localClassName, s);
                JSONObject jsonObject;
                try {
                    // getString throws JSONException when a key is missing. idstr, name and
                    // avatar_hd must therefore all be present, or neither the username nor
                    // avatarUrl is updated. idstr is read only to require it.
                    jsonObject = new JSONObject(s);
                    jsonObject.getString("idstr");
                    String name = jsonObject.getString("name");
                    String avatar = jsonObject.getString("avatar_hd");

                    edtUsername.setText(name);
                    avatarUrl = avatar;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Any BackEvent closes this screen, but only while ActivityChecker reports the activity as
     * active.
     */
    @Subscribe
    public void onBack(BackEvent event) {
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    /**
     * Fires after this screen's own successful registration and after a successful bind in
     * OAuthBindActivity, because both post this event type.
     */
    @Subscribe
    public void onOuthRegisterSuccess(OAuthRegisterBackEvent event) {
        finish();
    }

    /**
     * One handler serves five views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.submit, R.id.btnGetCode, R.id.syxy, R.id.ystk, R.id.bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                submitRegister();
                break;
            case R.id.btnGetCode:
                sendSmsCode();
                break;
            case R.id.syxy:
                // Both agreement links open WebActivity with a url and a title extra taken from
                // ApiAdapter.
                Intent agreement = new Intent(this, WebActivity.class);
                agreement.putExtra("url", ApiAdapter.geAgreementUrl());
                agreement.putExtra("title", "示例平台使用协议");
                startActivity(agreement);
                break;
            case R.id.ystk:
                Intent policy = new Intent(this, WebActivity.class);
                policy.putExtra("url", ApiAdapter.getPrivacyPolicyUrl());
                policy.putExtra("title", "隐私条款");
                startActivity(policy);
                break;
            // Forwards the four identity extras unchanged to OAuthBindActivity. This screen stays
            // underneath until the bind succeeds and its OAuthRegisterBackEvent finishes it.
            case R.id.bind:
                String appId = getIntent().getStringExtra("AppId");
                String platform = getIntent().getStringExtra("Platform");
                String openId = getIntent().getStringExtra("OpenId");
                String accessToken = getIntent().getStringExtra("AccessToken");

                Intent intent = new Intent(this, OAuthBindActivity.class);
                intent.putExtra("AppId", appId);
                intent.putExtra("Platform", platform);
                intent.putExtra("OpenId", openId);
                intent.putExtra("AccessToken", accessToken);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the phone number locally before asking the server for a code. An empty field stops
     * at the first toast, and a malformed number stops at the second.
     */
    void sendSmsCode() {
        String tel = edtTel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(this, "请先输入手机号码");
            return;
        }

        if (!Validator.isPhoneNumber(tel)) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
            return;
        }

        Request request = new Request();
        request.tel = tel;
        VolleyQueues.requestQueue.add(ApiAdapter.RegisterSms(getLocalClassName(), request));

        // The progress dialog is shown right after queuing. onSmsResponseSuccess or
        // onSmsResponseError dismisses it once the tagged response arrives.
        activityHelper.showProgress("正在发送短信...");
    }

    /**
     * Builds the request first, then validates in a fixed order and stops with a toast at the
     * first failure. For example, password "abc12" (5 characters) fails the length check even when
     * the confirmation differs.
     */
    void submitRegister() {
        com.galratro.android.api.oAuthRegister.Request request = new com.galratro.android.api.oAuthRegister.Request();
        request.Password = edtPassword.getText().toString().trim();
        request.Tel = edtTel.getText().toString().trim();
        request.UserName = edtUsername.getText().toString().trim();
        request.ValidCode = edtValidCode.getText().toString().trim();

        // The identity is read from the intent again rather than from fields. AccessToken is not
        // part of this request.
        request.AppId = getIntent().getStringExtra("AppId");
        request.Platform = getIntent().getStringExtra("Platform");
        request.OpenId = getIntent().getStringExtra("OpenId");

        // gender and avatarUrl carry whatever the intent and the profile callbacks have left by
        // now, possibly null and empty.
        request.Gender = gender;
        request.Head = avatarUrl;
        String password2 = edtPassword2.getText().toString().trim();


        if (TextUtils.isEmpty(request.Tel)) {
            ToastUtils.showToast(this, "请先输入手机号码");
            return;
        }

        if (!Validator.isPhoneNumber(request.Tel)) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(request.ValidCode)) {
            ToastUtils.showToast(this, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(request.UserName)) {
            ToastUtils.showToast(this, "请输入用户名");
            return;
        }

        if (TextUtils.isEmpty(request.Password)) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }

        // The length is counted after trim(), so surrounding spaces do not count toward the
        // minimum of 6.
        if (request.Password.length() < 6) {
            ToastUtils.showToast(this, "密码太短了");
            return;
        }

        if (TextUtils.isEmpty(password2)) {
            ToastUtils.showToast(this, "请再次输入密码");
            return;
        }

        if (!request.Password.equals(password2)) {
            ToastUtils.showToast(this, "两次密码不一致");
            return;
        }
        // The agreement checkbox is checked last, after every field is valid.
        if(!agree.isChecked()) {
            ToastUtils.showToast(this, "请先同意使用协议和隐私条款");
            return;
        }

        activityHelper.showProgress("资料保存中，请稍等...");

        // Queued with the same sender tag that onRegisterResponseSuccess and
        // onRegisterResponseError compare against.
        VolleyQueues.requestQueue.add(ApiAdapter.OAuthRegister(getLocalClassName(), request));
    }


    /**
     * Success here only posts OAuthRegisterBackEvent. The screen finishes when
     * onOuthRegisterSuccess receives that event.
     */
    @Subscribe
    public void onRegisterResponseSuccess(OAuthRegisterSuccessEvent event) {
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            // Any StatusCode other than 1 shows the server message and goes to AuthErrorHandler,
            // and the form stays filled.
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
                new AuthErrorHandler(this).handleResponse(event.getResponse());
            } else {
                ToastUtils.showToast(getBaseContext(), "登录成功");


                OAuthRegisterBackEvent backEvent = new OAuthRegisterBackEvent();
                backEvent.UserInfo = event.getResponse().UserInfo;
                EventBus.bus.post(backEvent);
            }
        }
    }

    /**
     * Request failure for registration: the handler dismisses the progress dialog and shows
     * Config.NetErrorSendFail.
     */
    @Subscribe
    public void onRegisterResponseError(OAuthRegisterErrorEvent event) {
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
        }
    }


    /**
     * A successful SMS response only shows a toast. btnGetCode stays enabled, so the user can
     * request another code straight away.
     */
    @Subscribe
    public void onSmsResponseSuccess(RegisterSmsSuccessEvent event) {
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
                new AuthErrorHandler(this).handleResponse(event.getResponse());
            } else {
                ToastUtils.showToast(getBaseContext(), "请注意接收短信");
            }
        }
    }

    /**
     * Request failure for the SMS code, filtered by the same sender tag.
     */
    @Subscribe
    public void onSmsResponseError(RegisterSmsErrorEvent event) {
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
        }
    }

    /**
     * Receives QQ SDK callbacks and relays each one as a message to its handler. what 0 carries
     * the profile JSON, 1 the UiError and 2 a cancel, and only 0 changes the form.
     */
    public class QqUserInfoListener implements IUiListener {
        private boolean finished;
        //主线程Handler
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // The no-argument Handler is tied to the Looper of the thread that built this
                // listener, which is onCreate's main thread. That is why it may set edtUsername
                // here.
                switch (msg.what) {
                    case 0:
                        // The keys nickname, figureurl_qq_2 and gender must all exist. Otherwise
                        // the JSONException skips every update below.
                        JSONObject response = (JSONObject) msg.obj;
                        Log.d(OAuthRegisterActivity.this.localClassName, response.toString());
                        try {
                            String name = response.getString("nickname");
                            String avatar = response.getString("figureurl_qq_2");
                            String gender = response.getString("gender");

                            edtUsername.setText(name);
                            avatarUrl = avatar;
                            // Only the two exact gender strings map to 1 and 0. Any other value
                            // leaves gender as the intent set it, or null.
                            if (!TextUtils.isEmpty(gender)) {
                                if ("男".equals(gender)) {
                                    OAuthRegisterActivity.this.gender = 1;
                                } else if ("女".equals(gender)) {
                                    OAuthRegisterActivity.this.gender = 0;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }
            }
        };
        private Context context;
        private String scope;

        public QqUserInfoListener(Context context, String scope) {
            this.context = context;
            this.scope = scope;
        }

        /**
         * Posts the response to the handler rather than touching views here. obtainMessage takes a
         * Message from the shared pool.
         */
        @Override
        public void onComplete(final Object response) {
            if (!finished) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = response;//object为获得的用户信息
                handler.sendMessage(msg);
            }
        }

        /**
         * Errors and cancels are posted as what 1 and 2. handleMessage ignores both, so the form
         * keeps its earlier values.
         */
        @Override
        public void onError(UiError uiError) {

            if (!finished) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = uiError;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel() {
            if (!finished) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    }


}
