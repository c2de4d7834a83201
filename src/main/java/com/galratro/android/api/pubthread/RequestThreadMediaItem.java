/*
 * Plain holder for one media item; Type defaults to 0, while the boxed Length may be null.
 */
package com.galratro.android.api.pubthread;

public class RequestThreadMediaItem {
    public String Face;
    public Integer Length;
    public String Title;
    public int Type;
    public String Url;
}
