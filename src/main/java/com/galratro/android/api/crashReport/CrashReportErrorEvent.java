/*
 * Failure event for the /crash/report call; it passes the VolleyError to ResponseErrorEvent.
 */
package com.galratro.android.api.crashReport;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class CrashReportErrorEvent extends ResponseErrorEvent {

    public CrashReportErrorEvent(VolleyError error) {
        super(error);
    }
}
