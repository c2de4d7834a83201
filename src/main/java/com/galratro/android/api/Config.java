/*
 * Static settings shared by the API classes: the server base path, a domain string, and
 * user-facing messages for a failed send and a failed fetch.
 */
package com.galratro.android.api;

public class Config {

    public static String APIPATH = "http://appapi.company.example";
    public static String Domain = ".company.example";

    public static String NetErrorSendFail = "网络错误，请求发送失败";
    public static String NetErrorGetFail = "网络错误，信息获取失败";

}
