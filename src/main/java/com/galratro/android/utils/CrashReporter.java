/*
 * reportCrash wraps a text in a crash-report request and adds it to the shared Volley queue
 * without waiting for a reply. stackTraceToString writes each frame followed by CRLF, so frames A
 * and B give "A\r\nB\r\n". A null exception or null frame array gives an empty string, and the
 * message and cause are left out.
 */
package com.galratro.android.utils;

import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.crashReport.Request;

public class CrashReporter {

    public static void reportCrash(String info) {
        Request req = new Request();
        req.info = info;
        VolleyQueues.requestQueue.add(ApiAdapter.CrashReport("000", req));
    }


    public static String stackTraceToString(Exception ex) {
        String stackTrace = "";
        if (ex == null) {
            stackTrace = "";
        } else {
            StackTraceElement[] elements = ex.getStackTrace();
            if (elements == null) {
                stackTrace = "";
            } else {
                StringBuilder builder = new StringBuilder();
                for (StackTraceElement ele : elements) {
                    builder.append(ele.toString()).append("\r\n");
                }
                stackTrace = builder.toString();
            }
        }
        return stackTrace;
    }
}
