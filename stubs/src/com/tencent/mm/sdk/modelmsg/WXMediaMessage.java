/*
 * Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.modelmsg): a shared message
 * around one text, image, web page or video object.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** The text, image, web page or video a message carries. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
