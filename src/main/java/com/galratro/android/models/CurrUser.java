/*
 * Snapshots the logged-in user's profile into key-value rows and rebuilds it on demand. Each field
 * is written as a string under CURR_USER_ plus its name through saveItem, and read back by typed
 * getters that turn an empty stored value into null for Integer and Boolean fields and into an
 * empty string for String fields. getCurrUser returns null unless AuthTicket holds a session
 * token, so the token and this snapshot are expected to be set together.
 */
package com.galratro.android.models;

import android.text.TextUtils;

import com.dorrevio.framework.commonlib.struct.StoreKeyValue;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.galratro.android.dtos.LoginUserInfo;

import java.util.Date;

public class CurrUser {
    public String UserName;
    public Integer UserId;
    public Integer Drumstick;
    public String Head;
    public Integer Grade;
    public String QQ;
    public Boolean PubThreadAble;
    public Boolean IsVerify;
    public String VerifyInfo;
    public Integer GoldValue;
    public Date Birthday;
    public String Signature;
    public String Tel;
    public Boolean TelIsValid;
    public String Email;
    public Boolean EmailIsValid;
    public String GameIds;
    public String Interests;
    public Integer Gender;


    /**
     * Updates only the stored GoldValue, leaving every other profile key as it is.
     */
    public static void saveGold(int goldValue){
        saveItem("GoldValue", goldValue);
    }


    public static void saveLoginUserInfo(LoginUserInfo user) {
        CurrUser.saveItem("UserName", user.UserName);
        CurrUser.saveItem("UserId", user.UserId);
        CurrUser.saveItem("Head", user.Head);
        CurrUser.saveItem("Grade", user.Grade);
        CurrUser.saveItem("Drumstick", user.Drumstick);
        CurrUser.saveItem("QQ", user.QQ);
        CurrUser.saveItem("PubThreadAble", user.PubThreadAble);
        CurrUser.saveItem("IsVerify", user.IsVerify);
        CurrUser.saveItem("VerifyInfo", user.VerifyInfo);
        CurrUser.saveItem("GoldValue", user.GoldValue);
        // Birthday is kept as text in DateFormatter.fullFormat; a missing date is stored as an
        // empty string.
        if (user.Birthday != null) {
            CurrUser.saveItem("Birthday", DateFormatter.format(user.Birthday.getTime(), DateFormatter.fullFormat));
        } else {
            CurrUser.saveItem("Birthday", "");
        }
        CurrUser.saveItem("Signature", user.Signature);
        CurrUser.saveItem("Tel", user.Tel);
        CurrUser.saveItem("TelIsValid", user.TelIsValid);
        CurrUser.saveItem("Email", user.Email);
        CurrUser.saveItem("EmailIsValid", user.EmailIsValid);
        CurrUser.saveItem("GameIds", user.GameIds);
        CurrUser.saveItem("Interests", user.Interests);
        CurrUser.saveItem("Gender", user.Gender);
    }

    private static void saveItem(String key, Object value) {
        StoreKeyValue item = new StoreKeyValue();
        item.Key = "CURR_USER_" + key;
        // Null becomes an empty string, so for string fields null and empty cannot be told apart
        // on reading; for example UserId 42 is stored as "42".
        if (null != value){
            item.Value = String.valueOf(value);
        }else{
            item.Value = "";
        }
        item.insertOrUpdate();
    }

    private static String getStringItem(String key){
        StoreKeyValue item = StoreKeyValue.getValue("CURR_USER_" + key);
        if (null != item && !TextUtils.isEmpty(item.Value))
            return item.Value;
        else
            return "";
    }

    private static Integer getIntItem(String key){
        String val = getStringItem(key);
        // A non-empty value that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(val))
            return null;
        else
            return Integer.valueOf(val);
    }

    private static Boolean getBooleanItem(String key){
        String val = getStringItem(key);
        // Boolean.valueOf yields true only for the text true, ignoring case, so any other stored
        // text reads back as false.
        if (TextUtils.isEmpty(val))
            return null;
        else
            return Boolean.valueOf(val);
    }

    public static CurrUser getCurrUser() {
        // No profile is built while logged out, even if profile rows remain stored.
        if (!AuthTicket.isLogined())
            return null;
        CurrUser user = new CurrUser();
        user.UserName = CurrUser.getStringItem("UserName");
        user.UserId = CurrUser.getIntItem("UserId");
        user.Head = CurrUser.getStringItem("Head");
        user.Grade = CurrUser.getIntItem("Grade");
        user.Drumstick = CurrUser.getIntItem("Drumstick");
        user.QQ = CurrUser.getStringItem("QQ");
        user.PubThreadAble = CurrUser.getBooleanItem("PubThreadAble");
        user.IsVerify = CurrUser.getBooleanItem("IsVerify");
        user.VerifyInfo = CurrUser.getStringItem("VerifyInfo");
        user.GoldValue = CurrUser.getIntItem("GoldValue");
        user.Birthday = DateFormatter.parse(CurrUser.getStringItem("Birthday"), DateFormatter.fullFormat);
        user.Tel = CurrUser.getStringItem("Tel");
        user.TelIsValid = CurrUser.getBooleanItem("TelIsValid");
        user.Email = CurrUser.getStringItem("Email");
        user.EmailIsValid = CurrUser.getBooleanItem("EmailIsValid");
        user.Signature = CurrUser.getStringItem("Signature");
        user.GameIds = CurrUser.getStringItem("GameIds");
        user.Interests = CurrUser.getStringItem("Interests");
        user.Gender = CurrUser.getIntItem("Gender");
        return user;
    }

}
