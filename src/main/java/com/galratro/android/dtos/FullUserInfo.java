/*
 * Profile record for a user; apart from the int UserId, every field is a reference type such as
 * Boolean, Integer, Float or Date, so any of them may be null and must be checked before unboxing.
 */
package com.galratro.android.dtos;

import java.util.Date;

public class FullUserInfo {

    public int UserId;

    public String UserName;

    public String Head;

    public Boolean IsVerify;

    public Integer ThreadCount;

    public Integer FansCount;

    public Integer AttentionCount;

    public Integer Gender;

    public Date Birthday;

    public String City;

    public String Interests;

    public Float Lat;

    public Float Lng;

    public String GameIds;

    public String Signtrue;

    public String VerifyInfo;

    public Boolean MoreinfoAble;

    public Boolean IwasAttentioned;

    public Integer GoldValue;
}
