/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase): the answer WeChat hands
 * to the app's callback activity (IWXAPI.handleIntent).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    /** The id of the WeChat user who answered, the same for every answer on this device. */
    public String openId;
}
