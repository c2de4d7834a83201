/*
 * Reply to getComments, holding a ThreadId and a CommentInfos list of LstAppCommentInfo items.
 */
package com.galratro.android.api.getComments;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstAppCommentInfo;

import java.util.List;

public class Response extends BaseResponse {
    public int ThreadId;
    public List<LstAppCommentInfo> CommentInfos;
}
