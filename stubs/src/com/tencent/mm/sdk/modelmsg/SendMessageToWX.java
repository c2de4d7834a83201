/*
 * Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.modelmsg): a share request
 * (the message and the scene: 0 a chat, 1 the moments) and WeChat's answer to it.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
