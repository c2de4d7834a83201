/*
 * Result of the sentDrumstick call, holding the counts the server returns; every field is a
 * primitive int, so a value reads 0 until it is set.
 */
package com.galratro.android.api.sentDrumstick;

import com.galratro.android.api.common.BaseResponse;

public class Response extends BaseResponse {
    /**
     * 此次发放的个数
     */
    public int Surplus;
    /**
     * 玩家总个数
     */
    public int PlayerDrumstickCount;
    /**
     * 今日发放鸡腿总个数
     */
    public int PlayerTodayDrumstickCount;
    /**
     * 本月发放鸡腿总个数
     */
    public int PlayerMonthDrumstickCount;
    /**
     * 发放鸡腿选手编号
     */
    public int DrumstickPlayerId;
    /**
     * 总发放鸡腿数
     */
    public int TotalSend;
    /***
     * 今日发放鸡腿数
     */
    public int TodaySend;

}
