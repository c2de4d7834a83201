/*
 * Ranking record for one drumstick player: id, name, head, description, daily, monthly and total
 * counts, and a Brands list of contributing users.
 */
package com.galratro.android.dtos;

import java.util.List;

public class LstDrumstickPlayerInfo {
    /**
     * 鸡腿选手编号
     */
    public int DrumstickPlayerId;
    /**
     * 鸡腿选手名字
     */
    public String Name;
    /**
     * 鸡腿选手头像
     */
    public String Head;

    /**
     * 鸡腿选手简介
     */
    public String Description;
    /**
     * 月鸡腿个数
     */
    public int MonthDrumstickCount;
    /***
     * 今天贡献鸡腿个数
     */
    public int TodayDrumstickCount;
    /**
     * 鸡腿个数
     */
    public int DrumstickCount;
    /**
     * 贡献鸡腿用户
     */
    public List<ContributionBrand>Brands;
    /**
     * Static, so instances need no enclosing LstDrumstickPlayerInfo; each holds one contributor's
     * rank, user name and count.
     */
    public static class ContributionBrand{
        /**
         * 排名
         */
        public int Rank;
        /**
         * 用户名
         */
        public String UserName;
        /**
         * 用户贡献鸡腿个数
         */
        public int Count;
    }
}
