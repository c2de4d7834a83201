/*
 * Serializable record for someone who can be asked questions, with price, question count and
 * photo; numeric fields are boxed.
 */
package com.galratro.android.dtos;

import java.io.Serializable;

public class LstQatarget implements Serializable {
    public Integer TargetId;
    public String Name;
    public String Description;
    /**
     * 是否是自己
     */
    public Boolean IstMe;
    /**
     * 提一问题所需要金币
     */
    public Integer Price;

    public Integer QuestionCount;

    public String Photo;

}
