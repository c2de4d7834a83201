/*
 * Holds the fans reply: the echoed paging fields, a Total count and the page of LstMyFan entries.
 */
package com.galratro.android.api.getMyFans;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstMyFan;

import java.util.List;

public class Response extends BaseResponse {
    public int PageSize;
    public int PageIndex;
    public int Total;
    public List<LstMyFan> Fans;
}
