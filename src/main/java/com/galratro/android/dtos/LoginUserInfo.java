/*
 * Session and profile data for the logged-in user, including SessionId and OpenSessionKey; every
 * field is a reference type, so any of them may be null and needs a null check before it is
 * unboxed or used.
 */
package com.galratro.android.dtos;

import java.util.Date;

public class LoginUserInfo {
    public String SessionId;

    public Integer UserId;

    public String UserName;

    public String Head;

    public Integer Gender;

    public  Integer GoldValue;

    public Date Birthday;

    public String Interests;

    public String GameIds;

    public String Signature;

    public String OpenSessionKey;

    public Boolean PubThreadAble;

    public Integer Drumstick;

    public Boolean IsVerify;

    public String VerifyInfo;

    public Integer Grade;

    public String Email;

    public Boolean EmailIsValid;

    public String Tel;

    public Boolean TelIsValid;

    public String QQ;

}
