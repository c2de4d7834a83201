/*
 * Serializable product record with price fields, exchange limits and buy type; Properties nests
 * LstProductProperty groups whose items each carry a BuyAble flag. Every numeric field is a
 * primitive int, so an unset value reads 0.
 */
package com.galratro.android.dtos;

import java.io.Serializable;
import java.util.List;

public class LstProduct implements Serializable {
    public int ProductId;

    public String Name;

    public String Description;

    public int Price;

    public List<LstProductProperty> Properties;

    public int AllowedExOnTime;

    public int AllowedExTimes;

    public String Remind;

    public int BuyType;
    //用金币兑换，单个商品最大可兑换金币（Gold与cash共存 Gold需要乘以金币兑换率）
    public int GoldExchangeMax;
    //金币兑换率（Gold与cash共存 Gold需要乘以金币兑换率）
    public int GoldRate;
    //支付现金
    public int CashPrice;
    //今日可兑换次数
    public int AllowedExTimesDay;
    //本月可兑换次数
    public int AllowedExTimesMonth;
    //商品图
    public String Image;
}
