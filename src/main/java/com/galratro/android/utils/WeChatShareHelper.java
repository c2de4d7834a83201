/*
 * Sends share requests to WeChat through its SDK: one helper per process creates and registers the
 * API object, then share reads the content's share way and builds a text, image, webpage or video
 * message for the chosen scene. Payloads come in as the abstract ShareContent. Its only concrete
 * form here, WebpageShareContent, always reports way 3, so content built by createShareContent
 * always takes the webpage path. Each request is tagged with a transaction string made of a type
 * prefix and the current time in milliseconds.
 */
package com.galratro.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.dorrevio.framework.commonlib.util.BitmapUtils;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 调用具体分享的方法
 */
public class WeChatShareHelper {
    /**
     * Lazily created shared helper; the context from the first getInstance call is the one it
     * keeps and registers with.
     */
    private static WeChatShareHelper instance;
    private Context context;
    private IWXAPI api;

    private WeChatShareHelper(Context context) {
        this.context = context;
        registerWithWeChat(context);
    }

    /**
     * The first call builds and registers the helper; later calls return the same object and
     * ignore their context argument.
     */
    public static WeChatShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareHelper(context);
        }
        return instance;
    }

    /**
     * 注册到微信
     */
    private void registerWithWeChat(Context context) {
        // The API object is created at most once per helper and is kept even when WeChat is
        // missing or too old, so later share calls still reach sendReq on it.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        }
        // registerApp runs only when WeChat is installed and supports the API; otherwise a toast
        // is shown and registration is skipped.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context, "请先安装微信");
        } else if (!api.isWXAppSupportAPI()) {
            ToastUtils.showToast(context, "请先安装微信至最新版");
        } else {
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * 调用具体的分享方法
     */
    public void share(ShareContent shareContent, int destDirection) {
        // Dispatches on the share way: 1 text, 2 image, 3 webpage, 4 video; any other value sends
        // nothing. destDirection is copied unchanged into each request's scene.
        Log.d("wechatshare", "shareContent.getShareWay:" + shareContent.getShareWay());
        switch (shareContent.getShareWay()) {
            case 1:
                shareText(shareContent, destDirection);
                break;
            case 2:
                shareImage(shareContent, destDirection);
                break;
            case 3:
                shareWebpage(shareContent, destDirection);
                break;
            case 4:
                shareVideo(shareContent, destDirection);
                break;
            default:
                break;
        }
    }

    /**
     * Inner base for share payloads. Its constructor is private, so it can only be extended inside
     * this helper. Each subclass reports which share way share takes and supplies the fields that
     * path reads.
     */
    abstract class ShareContent {

        private ShareContent() {
        }

        protected abstract int getShareWay();

        protected abstract String getDescription();

        protected abstract String getTitle();

        protected abstract String getUrl();

        protected abstract Bitmap getThumbnail();
    }

    /**
     * Every payload built here is a WebpageShareContent, so share sends it as a webpage link.
     */
    public ShareContent createShareContent(String title, String description, String url, Bitmap thumbnail) {
        return new WebpageShareContent(title, description, url, thumbnail);
    }

    /**
     * 文本分享
     */
    private void shareText(ShareContent shareContent, int destDirection) {
        // The text path reads only the description, using it as both the text object and the
        // message description; title, URL and thumbnail are ignored.
        String textShare = shareContent.getDescription();
        WXTextObject textObj = new WXTextObject();
        textObj.text = textShare;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = textShare;

        /**构造一个Req**/
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("textshare");
        req.message = msg;
        req.scene = destDirection;        //scene表示发送的目的路径
        api.sendReq(req);

    }

    /**
     * 图片分享
     */
    private void shareImage(ShareContent shareContent, int destDirection) {
        // The same bitmap fills the full image object and, after BitmapUtils compression, the
        // thumbnail bytes.
        WXImageObject imageObject = new WXImageObject(shareContent.getThumbnail());

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.thumbData = BitmapUtils.compressToBytes(shareContent.getThumbnail(), 32);  //设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = destDirection;
        api.sendReq(req);

    }

    /**
     * Plain holder that returns the values given to its constructor, with the share way fixed at
     * 3.
     */
    public class WebpageShareContent extends ShareContent {
        private String title;
        private String description;
        private String url;
        private Bitmap thumbnail;

        public WebpageShareContent(String title, String description, String url, Bitmap thumbnail) {
            super();
            this.title = title;
            this.description = description;
            this.url = url;
            this.thumbnail = thumbnail;
        }

        @Override
        protected int getShareWay() {
            return 3;
        }

        @Override
        protected String getDescription() {
            return description;
        }

        @Override
        protected String getTitle() {
            return title;
        }

        @Override
        protected String getUrl() {
            return url;
        }

        @Override
        protected Bitmap getThumbnail() {
            return thumbnail;
        }
    }

    /**
     * 网页分享
     */
    private void shareWebpage(ShareContent shareContent, int destDirection) {

        WXWebpageObject webpageObject = new WXWebpageObject();
        // The webpage message carries URL, title and description.
        webpageObject.webpageUrl = shareContent.getUrl();

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getDescription();

        // Thumbnail bytes are added only when a bitmap exists, so a null thumbnail still shares
        // the link without a preview.
        if (shareContent.getThumbnail() != null) {
            msg.thumbData = BitmapUtils.compressToBytes(shareContent.getThumbnail(), 32);
        }

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = buildTransaction("webpage");
        request.message = msg;
        request.scene = destDirection;
        api.sendReq(request);
    }

    /**
     * 视频分享
     */
    private void shareVideo(ShareContent shareContent, int destDirection) {
        WXVideoObject wxVideoObject = new WXVideoObject();
        // The video path reuses getUrl as the video URL and fills title, description and
        // compressed thumbnail the same way as the webpage path.
        wxVideoObject.videoUrl = shareContent.getUrl();


        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxVideoObject);

        wxMediaMessage.title = shareContent.getTitle();
        wxMediaMessage.description = shareContent.getDescription();
        wxMediaMessage.thumbData = BitmapUtils.compressToBytes(shareContent.getThumbnail(), 32);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = wxMediaMessage;
        req.scene = destDirection;
        api.sendReq(req);
    }

    /**
     * 获取唯一不反复的字符串 作为唯一标识
     */
    private String buildTransaction(String type) {
        // Example: type "video" at 12345 ms gives "video12345"; a null type gives just the
        // millisecond digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
