/*
 * Reply to the comments call: the BaseResponse status plus a list of LstQaComment entries.
 */
package com.galratro.android.api.GetQaComments;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstQaComment;

import java.util.List;

public class Response extends BaseResponse {

    public List<LstQaComment> Comments;
}
