/*
 * Gold record: date, title, amount and an order id.
 */
package com.galratro.android.dtos;

import java.util.Date;

public class LstGold {

    public Date Date;

    public String Title;

    public Integer Amount;

    public Integer OrderId;
}
