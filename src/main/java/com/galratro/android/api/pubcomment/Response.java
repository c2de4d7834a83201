/*
 * Extends BaseResponse with one LstAppCommentInfo field, CommentInfo.
 */
package com.galratro.android.api.pubcomment;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstAppCommentInfo;

public class Response extends BaseResponse {

    public LstAppCommentInfo CommentInfo;

}
