/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), and for an installed
 * WeChat app behind it. Share requests are accepted. A SendAuth.Req is answered as WeChat answers
 * it: the app's callback activity (<package>.wxapi.WXEntryActivity) is started with the answer,
 * which its handleIntent call hands to its IWXAPIEventHandler as a SendAuth.Resp carrying a new
 * authorization code, the request's state and the device's WeChat user id (made on first use and
 * kept in the app's preferences, as the QQ and Weibo stand-ins do).
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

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
                if (req instanceof SendAuth.Req) {
                    String packageName = context.getPackageName();
                    Intent intent = new Intent().setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
                    intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                    intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                    intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = intent.getStringExtra(EXTRA_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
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
