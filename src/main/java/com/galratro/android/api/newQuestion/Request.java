/*
 * Question request: text Content plus a primitive int TargetId, which stays 0 if the caller never
 * sets it.
 */
package com.galratro.android.api.newQuestion;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    //问题内容,描述
    public String Content;
    //目标用户 用户id
    public int TargetId;

    public Request() {
        super("/qa/NewQuestion");
    }
}
