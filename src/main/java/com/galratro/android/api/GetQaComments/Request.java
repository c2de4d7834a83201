/*
 * Request to /qa/GetComments for one question, with fields for page size and the last id.
 */
package com.galratro.android.api.GetQaComments;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public int QuestionId;
    public int PageSize;
    public int LastId;

    public Request() {
        super("/qa/GetComments");
    }
}
