/*
 * Extends BaseResponse with a single LstQaComment field named Comment.
 */
package com.galratro.android.api.pubAskComment;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstQaComment;

public class Response extends BaseResponse{
    public LstQaComment Comment;
}
