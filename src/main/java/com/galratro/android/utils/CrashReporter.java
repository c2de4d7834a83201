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
        String strACK = "";
        if (ex == null) {
            strACK = "";
        } else {
            StackTraceElement[] elements = ex.getStackTrace();
            if (elements == null) {
                strACK = "";
            } else {
                StringBuilder builder = new StringBuilder();
                for (StackTraceElement ele : elements) {
                    builder.append(ele.toString()).append("\r\n");
                }
                strACK = builder.toString();
            }
        }
        return strACK;
    }
}
