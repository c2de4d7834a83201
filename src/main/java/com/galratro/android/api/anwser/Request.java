/*
 * Request to /qa/Anwser carrying a File, the question id and the text content.
 */
package com.galratro.android.api.anwser;

import com.galratro.android.api.common.BaseRequest;

import java.io.File;

public class Request extends BaseRequest {

    public File video;
    public int questionid;
    public String content;

    public Request() {
        super("/qa/Anwser");
    }
}
