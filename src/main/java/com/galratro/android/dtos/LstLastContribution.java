/*
 * One drumstick contribution from one user to another, sortable by Id and rendered as a one-line
 * message.
 */
package com.galratro.android.dtos;

import com.dorrevio.framework.commonlib.util.DateFormatter;

import java.util.Date;

public class LstLastContribution implements Comparable<LstLastContribution> {

    public Integer Id;

    /**
     * 谁
     */
    public String From;

    /**
     * 贡献给谁
     */
    public String To;

    /**
     * 贡献鸡腿数量
     */
    public int Num;

    /**
     * 鸡腿贡献日期
     */
    public Date Date;

    /**
     * Marked transient, so serialization leaves it out.
     */
    public transient boolean isAppend;

    @Override
    public int compareTo(LstLastContribution other) {
        // Orders by ascending Id; throws NullPointerException if either Id is null.
        return this.Id.compareTo(other.Id);
    }

    @Override
    public String toString(){
        // Date must be non-null, otherwise getTime throws.
        return DateFormatter.format(this.Date.getTime(),DateFormatter.shortFormat)+" "+ From +" 送给 "+To+" "+Num+"个鸡腿";
    }
}
