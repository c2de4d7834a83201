/*
 * Signs a user in by username and password or through the Weibo, QQ and WeChat SDKs, and stores
 * the resulting session. Password logins and the Weibo and QQ callbacks add a request to
 * VolleyQueues tagged with getLocalClassName(). Replies arrive as Otto events, and each response
 * handler ignores events whose sender differs from that tag. An OAuth reply with StatusCode -1
 * opens OAuthRegisterActivity, whose outcome returns as OAuthRegisterBackEvent. Every successful
 * path stores both tokens, clears cookies, posts TokenChangedEvent, then opens the class named by
 * the backactivity extra or simply finishes.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.login.LoginErrorEvent;
import com.galratro.android.api.login.LoginSuccessEvent;
import com.galratro.android.api.login.Request;
import com.galratro.android.api.login.Response;
import com.galratro.android.api.oAuthLogin.OAuthLoginErrorEvent;
import com.galratro.android.api.oAuthLogin.OAuthLoginSuccessEvent;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.OAuthRegisterBackEvent;
import com.galratro.android.events.OauthBackEvent;
import com.galratro.android.events.TokenChangedEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.models.CurrUser;
import com.galratro.android.utils.AuthErrorHandler;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Created anew by each loginWithQq call. Being non-null while loginPlatform is "QQ" lets
     * onActivityResult pass results to the QQ SDK.
     */
    Tencent tencentClient = null;
    /**
     * Records the last SDK login started, "WEIBO" or "QQ", so onActivityResult hands a result only
     * to that SDK. It starts empty, which matches neither.
     */
    String loginPlatform = "";
    @Bind(R.id.username)
    EditText username;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.submit)
    ImageView submit;
    @Bind(R.id.wxlogin)
    ImageView wxlogin;
    @Bind(R.id.qqlogin)
    ImageView qqlogin;
    /**
     * Built on the first loginWithWeibo call and reused for later attempts.
     */
    SsoHandler ssoHandler = null;
    @Bind(R.id.weibologin)
    ImageView weibologin;
    @Bind(R.id.txtFindpwd)
    TextView txtFindpwd;
    /**
     * Created on the first loginWithWechat call and kept for later taps.
     */
    IWXAPI wxApi = null;
    /**
     * The same instance is passed to tencentClient.login and to Tencent.onActivityResultData, so
     * the result of a login started here reaches parseLoginJson.
     */
    QqLoginListener qqListener=new QqLoginListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because ButterKnife finds the bound views in the inflated
        // layout; before this the view fields are null.
        ButterKnife.bind(this);

        setupToolbar();
    }

    /**
     * Closes the screen on a BackEvent, unless ActivityChecker reports the activity as no longer
     * active.
     */
    @Subscribe
    public void onBack(BackEvent event){
        if(ActivityChecker.isActivityActive(this))finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The register item opens RegisterActivity with the extras from getIntentExtras, when
        // there are any; every other item goes to the superclass.
        if(id==R.id.action_register){
            Intent intent=new Intent(getBaseContext(),RegisterActivity.class);
            if(getIntentExtras()!=null){
                intent.putExtras(getIntentExtras());
            }
            startActivity(intent);
        }else{
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Reads both fields and toasts without sending when either is empty, checking the username
     * first. Otherwise it queues the login request tagged with this activity's local class name
     * and shows a progress dialog that the response handlers dismiss.
     */
    @OnClick(R.id.submit)
    public void onClick() {
        Request request=new Request();
        request.UserName=username.getText().toString();
        request.Password=password.getText().toString();
        if(TextUtils.isEmpty(request.UserName)){
            ToastUtils.showToast(this,"请填写用户名");
        }else if(TextUtils.isEmpty(request.Password)){
            ToastUtils.showToast(this,"请填写密码");
        }else {
            VolleyQueues.requestQueue.add(ApiAdapter.Login(getLocalClassName(),request));
            activityHelper.showProgress("正在登录...");
        }

    }

    /**
     * StatusCode 1 means success; any other code shows StatusMessage and passes the response to
     * AuthErrorHandler. Events from other senders are ignored, so the dialog is dismissed only for
     * this activity's own request.
     */
    @Subscribe
    public  void onResponseSuccess(LoginSuccessEvent event){
        if(event.getSender().equals(getLocalClassName())){
            activityHelper.dismissProgress();
            Response result=event.getResponse();
            if(result.StatusCode!=1){
                ToastUtils.showToast(getBaseContext(),result.StatusMessage);
                AuthErrorHandler handler=new AuthErrorHandler(LoginActivity.this);
                handler.handleResponse(event.getResponse());
            }else{
                ToastUtils.showToast(getBaseContext(),"登录成功");
                CurrUser.saveLoginUserInfo(event.getResponse().UserInfo);
                AuthTicket.setSessionToken(this,event.getResponse().UserInfo.SessionId);
                AuthTicket.setOpenPassportToken(this,event.getResponse().UserInfo.OpenSessionKey);
                // Drops cookies left in the X5 CookieManager from any earlier session before other
                // subscribers hear that the token changed.
                CookieManager.getInstance().removeAllCookie();
                EventBus.bus.post(new TokenChangedEvent());
                // backactivity is a fully qualified class name. A name that resolves starts that
                // class with the optional "bundle" extra copied in and then finishes. Null or ""
                // makes isEmpty true, and an unknown name throws ClassNotFoundException; both of
                // these just finish.
                String backactivity=getIntent().getStringExtra("backactivity");
                if(!TextUtils.isEmpty(backactivity)){
                    try {
                        Bundle bundle=getIntent().getBundleExtra("bundle");
                        Class cls=Class.forName(backactivity);
                        Intent intent=new Intent(this,cls);
                        if(bundle!=null){
                            intent.putExtras(bundle);
                        }
                        startActivity(intent);
                        finish();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        finish();
                    }

                }else{
                    finish();
                }

            }
        }

    }

    /**
     * On a network failure for this activity's request, the dialog is dismissed and
     * Config.NetErrorSendFail is shown, while the form keeps its input.
     */
    @Subscribe
    public void onResponseError(LoginErrorEvent event){
        if(event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
        }
    }

    /**
     * Shared handler for the password-recovery link and the three social-login icons, chosen by
     * view id; any other id does nothing.
     */
    @OnClick({R.id.txtFindpwd,R.id.wxlogin,R.id.qqlogin,R.id.weibologin})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txtFindpwd:
                //找回密码
                Intent intent=new Intent(this,FindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.wxlogin:
                loginWithWechat();
                break;
            case R.id.qqlogin:
                loginWithQq();
                break;
            case R.id.weibologin:
                loginWithWeibo();
                break;
            default:
                break;
        }
    }

    /**
     * Hands SSO results to the SDK that started them. Each branch needs its client created and
     * loginPlatform matching, so after a QQ login the Weibo handler gets nothing even when both
     * clients exist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(ssoHandler!=null&&loginPlatform.equals("WEIBO")){
            ssoHandler.authorizeCallBack(requestCode,resultCode,data);
        }

        if(tencentClient!=null&&loginPlatform.equals("QQ")){
            Tencent.onActivityResultData(requestCode, resultCode,data,qqListener);
        }
    }

    /**
     * Sets WEIBO before authorizing so onActivityResult routes the SSO result to ssoHandler.
     */
    public void  loginWithWeibo(){
        loginPlatform="WEIBO";
        if(ssoHandler==null){
            AuthInfo authInfo=new AuthInfo(LoginActivity.this,"YOUR_WEIBO_APP_KEY","https://api.weibo.com/oauth2/default.html","email,direct_messages_read,direct_messages_write,"+
                    "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"+
                    "follow_app_official_microblog," + "invitation_write");
            ssoHandler=new SsoHandler(LoginActivity.this,authInfo);
        }
        // Each call starts a fresh authorization that reports to a new WeiboLoginListener.
        ssoHandler.authorize(new WeiboLoginListener());
    }

    public void loginWithWechat(){
        if(wxApi==null){
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
        }
        // Checks installation first, then API support, and toasts on the first failure. Only when
        // both pass is the app registered and a request with snsapi_userinfo scope sent.
        if(!wxApi.isWXAppInstalled()){
            ToastUtils.showToast(this,"请先安装微信");
        }else if(!wxApi.isWXAppSupportAPI()){
            ToastUtils.showToast(this,"请先安装微信至最新版");
        }else{

            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "omg";
            wxApi.sendReq(req);
        }

    }

    public void loginWithQq(){
        // Set before login so onActivityResult forwards the QQ result to qqListener.
        loginPlatform="QQ";
        tencentClient=Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());
        tencentClient.login(this, "all", qqListener);
    }

    /**
     * Runs after OAuthRegisterActivity reports a registered user. It repeats the success steps of
     * the login handlers without their toast, and has no sender check.
     */
    @Subscribe
    public void onOuthRegisterSuccess(OAuthRegisterBackEvent event){
        CurrUser.saveLoginUserInfo(event.UserInfo);
        AuthTicket.setSessionToken(this,event.UserInfo.SessionId);
        AuthTicket.setOpenPassportToken(this,event.UserInfo.OpenSessionKey);
        CookieManager.getInstance().removeAllCookie();
        EventBus.bus.post(new TokenChangedEvent());
        String backactivity=getIntent().getStringExtra("backactivity");
        if(!TextUtils.isEmpty(backactivity)){
            try {
                Bundle bundle=getIntent().getBundleExtra("bundle");
                Class cls=Class.forName(backactivity);
                Intent intent=new Intent(this,cls);
                if(bundle!=null){
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                finish();
            }

        }else{
            finish();
        }
    }

    /**
     * StatusCode -1 hands the platform identity and profile to OAuthRegisterActivity and leaves
     * this screen open. Any other code besides 1 goes to AuthErrorHandler, and 1 stores the
     * session as a password login does.
     */
    @Subscribe
    public  void onOuathResponseSusscess(OAuthLoginSuccessEvent event){
        if(event.getSender().equals(getLocalClassName())){
            activityHelper.dismissProgress();
            com.galratro.android.api.oAuthLogin.Response response=event.getResponse();
            if(response.StatusCode==-1){
                //需要注册
                Intent intent=new Intent(this,OAuthRegisterActivity.class);
                intent.putExtra("AppId",response.AppId);
                intent.putExtra("Platform",response.Platform);
                intent.putExtra("OpenId",response.OpenId);
                intent.putExtra("AccessToken",response.AccessToken);
                // Gender is added only when non-null; the other profile extras are put as given.
                if(response.Gender!=null){
                    intent.putExtra("Gender",response.Gender);
                }
                intent.putExtra("Name",response.Name);
                intent.putExtra("Head",response.Head);
                startActivity(intent);
            }else if(response.StatusCode!=1){
                ToastUtils.showToast(getBaseContext(),response.StatusMessage);
                AuthErrorHandler handler=new AuthErrorHandler(LoginActivity.this);
                handler.handleResponse(event.getResponse());
            }else{
                ToastUtils.showToast(getBaseContext(),"登录成功");
                CurrUser.saveLoginUserInfo(response.UserInfo);
                AuthTicket.setSessionToken(this,response.UserInfo.SessionId);
                AuthTicket.setOpenPassportToken(this,response.UserInfo.OpenSessionKey);
                CookieManager.getInstance().removeAllCookie();
                EventBus.bus.post(new TokenChangedEvent());
                String backactivity=getIntent().getStringExtra("backactivity");
                if(!TextUtils.isEmpty(backactivity)){
                    try {
                        Bundle bundle=getIntent().getBundleExtra("bundle");
                        Class cls=Class.forName(backactivity);
                        Intent intent=new Intent(this,cls);
                        if(bundle!=null){
                            intent.putExtras(bundle);
                        }
                        startActivity(intent);
                        finish();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        finish();
                    }

                }else{
                    finish();
                }

            }
        }
    }
    /**
     * On a network failure for this activity's OAuth request, the dialog is dismissed and
     * Config.NetErrorSendFail is shown.
     */
    @Subscribe
    public void onOuathResponseError(OAuthLoginErrorEvent event){
        if(event.getSender().equals(getLocalClassName())){
            activityHelper.dismissProgress();
            ToastUtils.showToast(getBaseContext(),Config.NetErrorSendFail);
        }
    }

    /**
     * Builds an OAuth login from the event's AppId, OpenId, Platform and AccessToken. It has no
     * sender check, so any such event received while subscribed sends a request.
     */
    @Subscribe
    public void onOauthBack(OauthBackEvent event){
        activityHelper.showProgress("登录中...");
        com.galratro.android.api.oAuthLogin.Request request=new  com.galratro.android.api.oAuthLogin.Request();
        request.AppId=event.AppId;
        request.OpenId=event.OpenId;
        request.Platform=event.Platform;
        request.AccessToken=event.AccessToken;
        VolleyQueues.requestQueue.add(ApiAdapter.OAuthLogin(getLocalClassName(),request));
    }

    /**
     * A non-static inner class, so it can reach activityHelper and the activity's local class
     * name.
     */
    class WeiboLoginListener implements WeiboAuthListener{

        @Override
        public void onComplete(Bundle bundle) {
            // An invalid session, or an empty uid or token, gives a failure toast and no request.
            // Otherwise the uid becomes OpenId in an OAuth request with Platform WEIBO.
            Oauth2AccessToken oauthToken=Oauth2AccessToken.parseAccessToken(bundle);
            if(oauthToken.isSessionValid()){
                String openid=oauthToken.getUid();
                String accessToken=oauthToken.getToken();
                if(TextUtils.isEmpty(openid)||TextUtils.isEmpty(accessToken)){
                    ToastUtils.showToast(LoginActivity.this,"登录失败");
                    return;
                }
                activityHelper.showProgress("登录中...");
                com.galratro.android.api.oAuthLogin.Request request=new  com.galratro.android.api.oAuthLogin.Request();
                request.AppId="YOUR_WEIBO_APP_KEY";
                request.OpenId=openid;
                request.Platform="WEIBO";
                request.AccessToken=accessToken;
                VolleyQueues.requestQueue.add(ApiAdapter.OAuthLogin(getLocalClassName(),request));
            }else{
                ToastUtils.showToast(LoginActivity.this,"登录失败");
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtils.showToast(LoginActivity.this,"登录失败");
        }

        /**
         * Cancelling shows nothing and sends no request.
         */
        @Override
        public void onCancel() {

        }
    }

    /**
     * Receives QQ SDK callbacks; the completion result is parsed as JSON from its toString().
     */
    private class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Log.d(localClassName,"onComplete:");
            parseLoginJson(o);
        }

        /**
         * A missing openid, access_token or expires_in key, or text that is not JSON, throws
         * JSONException and shows the failure toast. With all three present, the token goes to
         * tencentClient with expires_in as a string, so 3600 becomes "3600". An OAuth request with
         * Platform QQ is then queued.
         */
        protected void parseLoginJson(Object o) {
            try {
                JSONObject jsonResponse=new JSONObject(o.toString());
                String  openid=jsonResponse.getString("openid");
                String accessToken=jsonResponse.getString("access_token");
                int expires=jsonResponse.getInt("expires_in");
                if(TextUtils.isEmpty(openid)||TextUtils.isEmpty(accessToken)){
                    ToastUtils.showToast(LoginActivity.this,"登录失败");
                    return;
                }
                tencentClient.setOpenId(openid);
                tencentClient.setAccessToken(accessToken,""+expires);

                activityHelper.showProgress("登录中...");
                com.galratro.android.api.oAuthLogin.Request request=new  com.galratro.android.api.oAuthLogin.Request();
                request.AppId="YOUR_QQ_APP_ID";
                request.OpenId=openid;
                request.Platform="QQ";
                request.AccessToken=accessToken;
                VolleyQueues.requestQueue.add(ApiAdapter.OAuthLogin(getLocalClassName(),request));
            } catch (JSONException e) {
                ToastUtils.showToast(LoginActivity.this,"登录失败");
                e.printStackTrace();
            }
        }

        /**
         * Shows the failure toast and logs the SDK's code, message and detail.
         */
        @Override
        public void onError(UiError uiError) {
            ToastUtils.showToast(LoginActivity.this,"登录失败");
            Log.d(localClassName,"onError:,code:"+uiError.errorCode+", msg:"+uiError.errorMessage+", detail:"+ uiError.errorDetail);
        }

        /**
         * Cancelling only logs; no toast is shown and no request is sent.
         */
        @Override
        public void onCancel() {
            Log.d(localClassName,"onCancel");
        }
    }
}
