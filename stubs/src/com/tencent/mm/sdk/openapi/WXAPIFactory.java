/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), and for an installed
 * WeChat app behind it. Requests are answered as WeChat answers them: the app's callback activity
 * (<package>.wxapi.WXEntryActivity) is started with the answer, which its handleIntent call hands
 * to its IWXAPIEventHandler: a SendAuth.Req as a SendAuth.Resp carrying a new authorization code,
 * the request's state and the device's WeChat user id (made on first use and kept in the app's
 * preferences, as the QQ and Weibo stand-ins do); a share (SendMessageToWX.Req) as an accepted
 * SendMessageToWX.Resp.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {
    private static final String EXTRA_CODE = "wx_auth_code";
    private static final String EXTRA_STATE = "wx_auth_state";
    private static final String EXTRA_TRANSACTION = "wx_transaction";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String packageName = context.getPackageName();
                Intent intent = new Intent().setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
                if (req instanceof SendAuth.Req) {
                    intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                    intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                }
                intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TRANSACTION)) {
                    return false;
                }
                BaseResp resp = new SendMessageToWX.Resp();
                if (intent.hasExtra(EXTRA_CODE)) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    auth.state = intent.getStringExtra(EXTRA_STATE);
                    resp = auth;
                }
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                android.content.SharedPreferences prefs = context.getSharedPreferences("wx_account", Context.MODE_PRIVATE);
                if (!prefs.contains("openid")) {
                    prefs.edit().putString("openid", UUID.randomUUID().toString().replace("-", "")).commit();
                }
                resp.openId = prefs.getString("openid", null);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
