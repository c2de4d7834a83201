/*
 * Sends a description, a link and optional images to the target named by one of the SHARE_ keys.
 * WeChat and its moments go through WeChatShareHelper with scene argument 0 or 1. Weibo uses its
 * SDK, QQ and Qzone use the tencent field made in the constructor, and SMS opens the messaging
 * app. Where a thumbnail is needed, the first image URL is fetched with Volley's ImageLoader on
 * the UI thread, and the share is sent from its callback. A load error falls back to sharing
 * without an image, and an unknown target does nothing.
 */
package com.galratro.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dorrevio.framework.commonlib.util.BitmapUtils;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.VolleyQueues;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    /**
     * target is matched against these keys with equals, so it must be one of these exact strings
     * and must not be null.
     */
    public static String SHARE_QQ = "qq";
    public static String SHARE_QQ_ZONE = "qqspace";
    public static String SHARE_WECHAT = "wx";
    public static String SHARE_MOMENTS = "pyq";
    public static String SHARE_WEIBO = "weibo";
    public static String SHARE_SMS = "sms";

    /**
     * Created once per helper with the application context and used by both the QQ and the Qzone
     * shares.
     */
    public Tencent tencent = null;
    private Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.activity.getApplicationContext());
    }

    /**
     * description and url reach every target; imageUrls may be null or empty, and only its first
     * entry matters except for Qzone.
     */
    public void share(String target, final String description, final String url, final List<String> imageUrls, boolean isQuestion) {
        final WeChatShareHelper wechat = WeChatShareHelper.getInstance(activity.getApplicationContext());

        if (target.equals(SHARE_WECHAT)) {
            // With no images, the link is shared at once with a null thumbnail.
            if (imageUrls == null || imageUrls.size() == 0) {
                wechat.share(wechat.createShareContent("Nova", description, url, null), 0);
            } else {
                // Volley's ImageLoader.get must run on the main thread, so the request is posted
                // there even when share is called from a background thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first URL is loaded, and its bitmap becomes the WeChat
                        // thumbnail.
                        ImageHelper.getImageLoader(VolleyQueues.secondaryRequestQueue).get(imageUrls.get(0), new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                // An image not cached yet first answers at once without a bitmap; the share waits for it.
                                if (response.getBitmap() == null) return;
                                // A cached image arrives here with its bitmap during the get call
                                // itself, so the share can happen synchronously.
                                wechat.share(wechat.createShareContent("Nova", description, url, response.getBitmap()), 0);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed image load still shares, just without a thumbnail.
                                wechat.share(wechat.createShareContent("Nova", description, url, null), 0);
                            }
                        });
                    }
                });
            }
        } else if (target.equals(SHARE_MOMENTS)) {
            if (imageUrls == null || imageUrls.size() == 0) {
                // Moments uses the description as both title and text, and passes 1 where the
                // WeChat branch passes 0.
                wechat.share(wechat.createShareContent(description, description, url, null), 1);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageHelper.getImageLoader(VolleyQueues.secondaryRequestQueue).get(imageUrls.get(0), new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                if (response.getBitmap() == null) return;
                                wechat.share(wechat.createShareContent(description, description, url, response.getBitmap()), 1);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                wechat.share(wechat.createShareContent(description, description, url, null), 1);
                            }
                        });
                    }
                });
            }
        } else if (target.equals(SHARE_WEIBO)) {
            shareToWeibo(description, url, imageUrls);
        } else if (target.equals(SHARE_QQ)) {
            shareToQQ(description, url, imageUrls);
        } else if (target.equals(SHARE_QQ_ZONE)) {
            shareToQzone(description, url, imageUrls);
        } else if (target.equals(SHARE_SMS)) {
            // The body joins the description and the link with a comma, so "text" and "link" give
            // "text,link".
            String smsBody = description + "," + url;
            // smsto: carries no recipient, so the user picks one in the messaging app.
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
            intent.putExtra("sms_body", smsBody);
            intent.setType("vnd.android-dir/mms-sms");
            // Any result returns to the activity's onActivityResult under request code 1002.
            activity.startActivityForResult(intent, 1002);
        }
    }

    /**
     * Registers the app with the Weibo SDK on every call, then sends a message holding a webpage
     * object and the description as text. Each request gets a fresh GUID as identify and the
     * current time in milliseconds as transaction.
     */
    private void shareToWeibo(final String description, final String url, final List<String> imageUrls) {
        final IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        weiboShareAPI.registerApp();

        // Without images, the message is sent immediately with no thumbnail.
        if (imageUrls == null || imageUrls.size() == 0) {
            WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = "Nova";
            mediaObject.description = description;
            mediaObject.actionUrl = url;
            mediaObject.defaultText = "Nova电子竞技俱乐部";
            TextObject textObject = new TextObject();
            textObject.text = description;

            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.mediaObject = mediaObject;
            weiboMessage.textObject = textObject;

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            weiboShareAPI.sendRequest(activity, request);
        } else {
            // As in the WeChat branches, the first image is fetched on the UI thread and the
            // message is built inside the callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageHelper.getImageLoader(VolleyQueues.secondaryRequestQueue).get(imageUrls.get(0), new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            if (response.getBitmap() == null) return;
                            WebpageObject mediaObject = new WebpageObject();
                            mediaObject.identify = Utility.generateGUID();
                            mediaObject.title = "Nova";
                            mediaObject.description = description;
                            mediaObject.actionUrl = url;
                            mediaObject.defaultText = "Nova电子竞技俱乐部";
                            // The thumbnail is the loaded image scaled to 64 by 64 pixels and
                            // compressed with BitmapUtils; only this path sets thumbData.
                            mediaObject.thumbData = BitmapUtils.compressBitmap(Bitmap.createScaledBitmap(response.getBitmap(), 64, 64, true));
                            TextObject textObject = new TextObject();
                            textObject.text = description;

                            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                            weiboMessage.mediaObject = mediaObject;
                            weiboMessage.textObject = textObject;


                            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                            request.transaction = String.valueOf(System.currentTimeMillis());
                            request.multiMessage = weiboMessage;
                            weiboShareAPI.sendRequest(activity, request);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a load error, the same message is sent without a thumbnail.
                            WebpageObject mediaObject = new WebpageObject();
                            mediaObject.identify = Utility.generateGUID();
                            mediaObject.title = "Nova";
                            mediaObject.description = description;
                            mediaObject.actionUrl = url;
                            mediaObject.defaultText = "Nova电子竞技俱乐部";
                            TextObject textObject = new TextObject();
                            textObject.text = description;

                            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                            weiboMessage.mediaObject = mediaObject;
                            weiboMessage.textObject = textObject;

                            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                            request.transaction = String.valueOf(System.currentTimeMillis());
                            request.multiMessage = weiboMessage;
                            weiboShareAPI.sendRequest(activity, request);
                        }
                    });
                }
            });
        }
    }

    /**
     * req_type 1 together with title, summary and targetUrl makes a link share. Only the first
     * image URL is passed, as a single string under imageUrl.
     */
    private void shareToQQ(String description, String url, List<String> imageUrls) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "Nova");
        params.putString("summary", description);
        params.putString("targetUrl", url);
        if (imageUrls != null && imageUrls.size() > 0) {
            params.putString("imageUrl", imageUrls.get(0));
        }
        // Only onComplete gives feedback, a success toast on the activity; errors and cancels show
        // nothing.
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // ShareHelper.this is needed because inside the anonymous listener, this refers to
                // the listener.
                ToastUtils.showToast(ShareHelper.this.activity, "分享成功");
            }

            @Override
            public void onError(UiError e) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Uses the same fields as shareToQQ, except that Qzone takes every image URL as a string list
     * under imageUrl.
     */
    private void shareToQzone(String description, String url, List<String> imageUrls) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "Nova");
        params.putString("summary", description);
        params.putString("targetUrl", url);
        if (imageUrls != null && imageUrls.size() > 0) {
            // The list is copied because Bundle.putStringArrayList accepts only an ArrayList,
            // while the caller's List may be any kind.
            ArrayList<String> imageUrlsNew = new ArrayList<String>();
            for (String tmpUrl : imageUrls) imageUrlsNew.add(tmpUrl);
            params.putStringArrayList("imageUrl", imageUrlsNew);
        }
        tencent.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ToastUtils.showToast(ShareHelper.this.activity, "分享成功");
            }

            @Override
            public void onError(UiError e) {

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
