/*
 * Order exchange history entry with amounts, payment details and status; Amount, OrderId and Num
 * are primitive ints that default to 0, while the other numbers are boxed and may be null.
 */
package com.galratro.android.dtos;

import java.util.Date;
import java.util.List;

public class LstExchangeHistroy {

    public int Amount;

    public Float CashAmount;

    public Float GoldExchange;

    public Float PayAmount;

    public String ProductName;

    public PayInfo PayInfo;

    public String OrderNo;

    public String ExtraInfo;

    public Integer BuyType;

    public Integer PayStatus;

    public Date ExchangeDate;

    public List<String> Properties;

    public String Status;

    public Boolean IsOverdue;

    public int OrderId;

    public int Num;
}
