/*
 * Version record: code, name, feature text, app type and download URL.
 */
package com.galratro.android.dtos;

public class AppVerionInfo {

    public int VerionCode;
    public String VerionName;
    public String Feature;
    public int AppType;
    public String DownloadUrl;

}
