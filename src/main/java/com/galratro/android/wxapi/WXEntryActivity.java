/*
 * Receives WeChat's callback intents, both at creation and when an intent is re-delivered through
 * onNewIntent. The IWXAPI decodes each intent and calls onReq or onResp, and an intent it cannot
 * handle closes the screen. Only a SendAuth response produces anything, and every path ends in
 * finish.
 */
package com.galratro.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.EventBus;
import com.galratro.android.events.OauthBackEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen: WeChat starts it with its answer to the app's requests. An accepted
 * login (SendAuth) is posted as an OauthBackEvent for LoginActivity: the user's WeChat openId,
 * and the authorization code as the access token. The screen shows nothing and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent relies on it already existing.
     */
    IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the latest callback rather than the first.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type closes the screen without posting an event.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                OauthBackEvent event = new OauthBackEvent();
                event.Platform = "WECHAT";
                // Must match the app id LoginActivity registers with WeChat.
                event.AppId = "YOUR_WECHAT_APP_ID";
                event.OpenId = resp.openId;
                event.AccessToken = ((SendAuth.Resp) resp).code;
                EventBus.bus.post(event);
            } else {
                // Any code other than ERR_OK, including a user cancelling or denying, shows a
                // toast and posts nothing.
                ToastUtils.showToast(this, "登录失败");
            }
        }
        finish();
    }
}
