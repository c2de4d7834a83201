/*
 * Passes /qa/pubaskcomment to BaseRequest; QuestionId is a primitive that defaults to 0, while
 * ReplyCommentId may stay null.
 */
package com.galratro.android.api.pubAskComment;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public String Content;
    public int QuestionId;
    public Integer ReplyCommentId;

    public Request() {
        super("/qa/pubaskcomment");
    }

}
