/*
 * Response payload adding a list of LstGxsComment entries plus two int fields, Total and
 * ArticleId.
 */
package com.galratro.android.api.getGxsComments;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstGxsComment;

import java.util.List;

public class Response extends BaseResponse {
    public List<LstGxsComment> Comments;
    public int Total;
    public int ArticleId;
}
