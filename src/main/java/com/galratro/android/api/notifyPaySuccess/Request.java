/*
 * Payment notice request with three strings (TradeNo, OutTradeNo, PayType), each null until set,
 * and the path "/shop/NotifyPaySuccess".
 */
package com.galratro.android.api.notifyPaySuccess;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    //交易号
    public String TradeNo;
    //out trade no
    public String OutTradeNo;
    //支付类型
    public String PayType;

    public Request() {
        super("/shop/NotifyPaySuccess");
    }
}
