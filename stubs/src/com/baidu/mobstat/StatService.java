/*
 * Stand-in for Baidu statistics' StatService (com.baidu.mobstat): page start/end calls, which
 * record nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    /**
     * Baidu's StatService times the page from here to onPageEnd and reports it.
     */
    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
