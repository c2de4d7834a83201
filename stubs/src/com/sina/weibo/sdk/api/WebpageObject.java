/*
 * Stand-in for the Weibo SDK's WebpageObject (com.sina.weibo.sdk.api): a web page in a shared post.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    /**
     * There is no checkArgs() here, while the Weibo SDK rejects a thumbData over 32 KB.
     */
    public byte[] thumbData;
}
