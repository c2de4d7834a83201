/*
 * Holds the messages reply: the echoed Type, the paging fields, a Total count and the page of
 * LstMsg entries.
 */
package com.galratro.android.api.getMyMsgs;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstMsg;

import java.util.List;

public class Response extends BaseResponse {
    public Integer Type;
    public int PageSize;
    public int PageIndex;
    public int Total;
    public List<LstMsg> Messages;
}
