/*
 * Stand-in for the WeChat SDK's WXVideoObject (com.tencent.mm.sdk.modelmsg): a shared video link.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
