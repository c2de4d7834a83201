/*
 * Holds the golds reply: the echoed paging fields, Total, MyGoldValue, TotalUse and the page of
 * LstGold entries in Orders.
 */
package com.galratro.android.api.getMyGolds;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstGold;

import java.util.List;

public class Response extends BaseResponse {
    public int PageSize;
    public int PageIndex;
    public int Total;
    public int MyGoldValue;
    public List<LstGold> Orders;
    public int TotalUse;
}
