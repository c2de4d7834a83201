/*
 * Request fixed to /qa/unlikequestion; its field is questionid rather than id.
 */
package com.galratro.android.api.unlikeQuestion;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/qa/unlikequestion");
    }

    public int questionid;
}
