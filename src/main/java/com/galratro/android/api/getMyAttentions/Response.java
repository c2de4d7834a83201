/*
 * Holds the attentions reply: the echoed paging fields, a Total count and the page of
 * LstMyAttention entries.
 */
package com.galratro.android.api.getMyAttentions;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstMyAttention;

import java.util.List;

public class Response extends BaseResponse {
    public int PageSize;
    public int PageIndex;
    public int Total;
    public List<LstMyAttention> Attentions;
}
