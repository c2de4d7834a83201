/*
 * Request for the /shop/exchange path; its public fields from ProductId to Remark form the body,
 * with PropertyValues as a list of Integer values.
 */
package com.galratro.android.api.exchange;

import com.galratro.android.api.common.BaseRequest;

import java.util.List;

public class Request extends BaseRequest {
    public Request() {
        super(API_URL);
    }
    private static final String API_URL = "/shop/exchange";

    // body param
    public int ProductId;
    public int Num;
    public String Tel;
    public String Address;
    public String Name;
    public int GoldExchange;
    public List<Integer> PropertyValues;
    public String Remark;

}
