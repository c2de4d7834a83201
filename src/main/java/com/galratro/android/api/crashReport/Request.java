/*
 * Request to /crash/report carrying the report text in info.
 */
package com.galratro.android.api.crashReport;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public String info ;

    public Request() {
        super("/crash/report");
    }
}
