/*
 * Success event for the crash-report call, carrying only the BaseResponse status code and message.
 */
package com.galratro.android.api.crashReport;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.common.ResponseSuccessEvent;

public class CrashReportSuccessEvent extends ResponseSuccessEvent<BaseResponse> {

    public CrashReportSuccessEvent(BaseResponse response) {
        super(response);
    }
}
