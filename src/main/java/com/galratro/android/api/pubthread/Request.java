/*
 * Passes /app/pubthread to BaseRequest and carries Content, a list of MediaItems and a separate
 * list of File objects.
 */
package com.galratro.android.api.pubthread;

import com.galratro.android.api.common.BaseRequest;

import java.io.File;
import java.util.List;

public class Request extends BaseRequest {

    public String Content;
    public List<RequestThreadMediaItem> MediaItems;

    public List<File> files;

    public Request() {
        super("/app/pubthread");
    }

}
