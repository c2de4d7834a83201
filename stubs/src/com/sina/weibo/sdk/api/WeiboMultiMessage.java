/*
 * Stand-in for the Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk.api): a shared post with its
 * text and web page.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
    /**
     * There is no imageObject here, unlike the SDK's WeiboMultiMessage.
     */
    public TextObject textObject;
}
