/*
 * Reply to the answer call: status plus audio URL, question id, content and an audio length that
 * may be null.
 */
package com.galratro.android.api.anwser;

import com.galratro.android.api.common.BaseResponse;

public class Response extends BaseResponse {

    public String AudioUrl;
    public int QuestionId;
    public String Content;
    public Integer AudioLength;

}
