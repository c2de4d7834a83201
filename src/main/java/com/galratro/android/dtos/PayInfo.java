/*
 * Payment details for an order, holding a single AliPay string.
 */
package com.galratro.android.dtos;

public class PayInfo {

    //客户端支付宝支付界面参数
    public String AliPay;
}
