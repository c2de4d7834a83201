/*
 * Like-question call on "/qa/likequestion" with a single int questionid parameter.
 */
package com.galratro.android.api.likeQuestion;

import com.galratro.android.api.common.BaseRequest;

/**
 * 喜欢答疑
 */
public class Request extends BaseRequest {
    public Request() {
        super("/qa/likequestion");
    }

    public int questionid;
}
