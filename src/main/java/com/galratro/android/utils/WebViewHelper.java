/*
 * Configures a Tencent X5 web view for an activity and connects it to native screens. setupWebView
 * installs a client that routes navigations and adds the app's HTTP headers, and a chrome client
 * for full-screen video, page titles and file pickers. It also applies the web settings and
 * exposes the JavaScript object "omgapp", after which loadInitialUrl opens the starting page.
 * Opening a file picker leaves a pending callback in a field, and the host activity must answer it
 * by forwarding its onActivityResult here. Through the bridge, page scripts can open a photo
 * gallery or a bottom share sheet.
 */
package com.galratro.android.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galratro.android.R;
import com.galratro.android.activities.GalleryActivity;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.dtos.MediaItem;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class WebViewHelper {
    public WebView webView;
    public String url;
    public Activity activity;
    /**
     * Pending callbacks, one for the older single-file picker (request code 1) and one for the
     * array-based picker (request code 2). Each is set when its picker opens and cleared once
     * onActivityResult answers it.
     */
    ValueCallback<Uri> fileCallback;
    ValueCallback<Uri[]> fileCallbackArray;
    /**
     * Optional listener; while it is null, received page titles are dropped.
     */
    private TitleCallback titleCallback;

    public WebViewHelper(Activity activity, WebView webView, String url) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
    }

    /**
     * Call before loadInitialUrl so the first load already runs with these clients, settings and
     * the bridge.
     */
    public void setupWebView() {
        Bundle bundle = new Bundle();

        bundle.putBoolean("standardFullScreen", true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL stops the view from navigating by itself. Startup
                // URLs go to UrlRouter and the page stays as it is; any other URL is loaded here
                // again with the open HTTP headers.
                if(UrlRouter.isStartupUrl(url)){
                    UrlRouter.handleUrl(activity, url);
                } else {
                    view.loadUrl(url, ApiAdapter.getOpenHttpHeaders());
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
                // Adds the open headers to each resource request's header map, then leaves loading
                // to the default handling.
                ApiAdapter.injectOpenHttpHeaders(webResourceRequest.getRequestHeaders());
                return super.shouldInterceptRequest(view, webResourceRequest);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            //全屏播放配置
            IX5WebChromeClient.CustomViewCallback customViewCallback;
            // Shared between show and hide: the video view shown full screen and the content
            // layout it replaced, so onHideCustomView can put the layout back.
            View customView;
            View contentLayout;

            private void enableFullScreen() {
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            // Clears the full-screen flag through the window attributes and also drops
            // FLAG_LAYOUT_NO_LIMITS.
            private void disableFullScreen() {
                WindowManager.LayoutParams attrs = activity.getWindow()
                        .getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            // This overload only forwards to the default; the two-argument overload below does the
            // view swap.
            public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, requestedOrientation, callback);
            }

            @Override
            public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
                return super.onCreateWindow(webView, isDialog, isUserGesture, message);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // Swaps the fragment container out of its parent for the video view and saves both
                // views. It then locks landscape, goes full screen and hides the portal menu when
                // the layout has one. The callback is kept so hide can notify the player.
                FrameLayout layout = (FrameLayout) activity.findViewById(R.id.fragment);
                ViewGroup parent = (ViewGroup) layout.getParent();
                parent.removeView(layout);
                parent.addView(view);
                customView = view;
                contentLayout = layout;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                enableFullScreen();
                customViewCallback = callback;
                View portalView = activity.findViewById(R.id.portalmenu);
                if (portalView != null) {
                    portalView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHideCustomView() {
                // Undoes show in reverse: the player is told first, then the saved content layout
                // goes back in place of the video view. Because of the null checks, a hide without
                // an earlier show only resets orientation, flags and the menu.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                if (customView != null) {
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(contentLayout);
                    customView = null;
                }

                // SCREEN_ORIENTATION_USER hands rotation back to the user's setting after the
                // forced landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                disableFullScreen();

                View portalView = activity.findViewById(R.id.portalmenu);
                if (portalView != null) {
                    portalView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if(titleCallback != null) {
                    titleCallback.onTitleReceived(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the view the chooser is handled. The callback is answered
                // later in onActivityResult under request code 2.
                openChooser(filePathCallback);
                return true;
            }

            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                Log.d("bbs", "OPEN FILE CHOOSER");
                // Older picker path: stores the single-Uri callback and opens an image picker with
                // request code 1; acceptType and capture are not read.
                fileCallback = uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
            }
        });

        WebSettings webSettings = webView.getSettings();
        // Enables JavaScript, which the omgapp bridge needs, and file access and DOM storage.
        // Caching is switched off, so every load goes to the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        // acceptThirdPartyCookies is marked for Lollipop, so it is called only on API 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            enableThirdPartyCookies(webView);
        }

        String userAgent = webSettings.getUserAgentString();

        // String.replace changes every "Linux;", so a string containing "(Linux; Android" becomes
        // "(Linux; U; Android".
        userAgent = userAgent.replace("Linux;", "Linux; U;");

        webSettings.setUserAgentString(userAgent);

        // Page scripts reach the bridge methods as omgapp.openPhoto and omgapp.shareTitleImageUrl.
        webView.addJavascriptInterface(new JsBridge(activity), "omgapp");
        Log.d("USERAGENT", webSettings.getUserAgentString());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void enableThirdPartyCookies(WebView webView) {
        CookieManager.getInstance().acceptThirdPartyCookies(webView);
    }

    public void loadInitialUrl() {
        // A null or empty url leaves the view unloaded.
        if (!TextUtils.isEmpty(this.url)) {
            this.webView.loadUrl(this.url, ApiAdapter.getOpenHttpHeaders());
        }
    }

    /**
     * Wraps an openable image GET_CONTENT intent in a system chooser. The result is read through
     * getData in onActivityResult, so one Uri at most comes back.
     */
    private void openChooser(ValueCallback<Uri[]> filePathCallback) {
        fileCallbackArray = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");


        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
        activity.startActivityForResult(chooserIntent, 2);
    }

    /**
     * The host activity must forward its results here. Code 1 answers the single-file callback
     * with the picked Uri or null. Code 2 answers the array callback with one Uri or an empty
     * array; a cancelled pick, for example, has resultCode not OK, so result is null and an empty
     * array is sent. Other codes are ignored, and each callback is cleared after its one answer.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1:
                if (null != fileCallback) {
                    Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                            : intent.getData();
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                }
                break;
            case 2:
                if (null != fileCallbackArray) {

                    Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    if (result != null) {
                        fileCallbackArray.onReceiveValue(new Uri[]{result});
                    } else {
                        fileCallbackArray.onReceiveValue(new Uri[]{});
                    }
                    fileCallbackArray = null;
                }
                break;
        }
    }

    public void setTitleCallback(TitleCallback titleCallback) {
        this.titleCallback = titleCallback;
    }

    /**
     * Methods the page's JavaScript can call, each marked with JavascriptInterface; the activity
     * it holds is the one given to setupWebView.
     */
    public class JsBridge {

        Activity activity;

        public JsBridge(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void openPhoto(String urls, String currentUrl) {
            // urls is a comma-separated list and each entry becomes a MediaItem whose id is its
            // index. For example, "a.jpg,b.jpg" with currentUrl "b.jpg" gives ids 0 and 1, and
            // curr is item 1. If no entry matches exactly, curr is null; if several match, the
            // last one wins. An empty urls string opens nothing.
            if (!TextUtils.isEmpty(urls)) {
                String[] ulrarr = urls.split(",");
                MediaItem currItem = null;
                int i = 0;
                ArrayList<MediaItem> mediaItems = new ArrayList<>();
                for (String url : ulrarr) {
                    MediaItem item = new MediaItem();
                    item.MediaItemId = i;
                    item.Type = 0;
                    item.Url = url;
                    item.Face = url;
                    if (currentUrl.equals(url)) {
                        currItem = item;
                    }
                    i++;
                    mediaItems.add(item);
                }
                Intent gallery = new Intent(this.activity, GalleryActivity.class);
                gallery.putExtra("list", mediaItems);
                gallery.putExtra("curr", currItem);
                this.activity.startActivity(gallery);
                this.activity.overridePendingTransition(R.anim.scalefadein, 0);
            }
        }

        @JavascriptInterface
        public void shareTitleImageUrl(final String title, final String imageUrl, final String url) {
            // The page calls in on the bridge's thread; the dialog is built on the UI thread.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareDialog(title, imageUrl, url);
                }
            });
        }

        /**
         * Builds and shows a bottom share sheet. Each share target passes the same title, link and
         * image list to ShareHelper.
         */
        private void showShareDialog(final String title, String imageUrl, final String url) {
            final ShareHelper shareHelper = new ShareHelper(WebViewHelper.this.activity);
            LayoutInflater inflater = LayoutInflater.from(WebViewHelper.this.activity);
            View view = inflater.inflate(R.layout.widget_sharedialog, null);
            final List<String> imageUrls = new ArrayList<>();
            // A comma-separated imageUrl becomes the image list; a null or empty value leaves the
            // list empty.
            if (!TextUtils.isEmpty(imageUrl)) {
                for (String oneUrl : imageUrl.split(",")) {
                    imageUrls.add(oneUrl);
                }
            }
            final Dialog dialog = new Dialog(WebViewHelper.this.activity, R.style.AppTheme_Dialog_FS);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel button has no case here and only dismisses. Every click, whether
                    // it shares or not, closes the dialog afterwards.
                    switch (v.getId()) {
                        case R.id.view_share_pengyou://朋友圈
                            shareHelper.share(ShareHelper.SHARE_MOMENTS, title, url, imageUrls, false);
                            break;
                        case R.id.view_share_weixin:
                            shareHelper.share(ShareHelper.SHARE_WECHAT, title, url, imageUrls, false);
                            break;
                        case R.id.view_share_weibo:
                            shareHelper.share(ShareHelper.SHARE_WEIBO, title, url, imageUrls, false);
                            break;
                        case R.id.view_share_qq:
                            shareHelper.share(ShareHelper.SHARE_QQ, title, url, imageUrls, false);
                            break;
                        case R.id.view_share_qqspace:
                            shareHelper.share(ShareHelper.SHARE_QQ_ZONE, title, url, imageUrls, false);
                            break;
                        case R.id.view_share_sms:
                            shareHelper.share(ShareHelper.SHARE_SMS, title, url, imageUrls, false);
                            break;
                    }
                    dialog.dismiss();
                }
            };
            ViewGroup shareView1 = (ViewGroup) view.findViewById(R.id.view_share_weixin);
            ViewGroup shareView2 = (ViewGroup) view.findViewById(R.id.view_share_pengyou);
            ViewGroup shareView3 = (ViewGroup) view.findViewById(R.id.view_share_weibo);
            ViewGroup shareView4 = (ViewGroup) view.findViewById(R.id.view_share_qq);
            ViewGroup shareView5 = (ViewGroup) view.findViewById(R.id.view_share_qqspace);
            ViewGroup shareView6 = (ViewGroup) view.findViewById(R.id.view_share_sms);
            Button btnCancel = (Button) view.findViewById(R.id.share_cancel_btn);
            shareView1.setOnClickListener(listener);
            shareView2.setOnClickListener(listener);
            shareView3.setOnClickListener(listener);
            shareView4.setOnClickListener(listener);
            shareView5.setOnClickListener(listener);
            shareView6.setOnClickListener(listener);
            btnCancel.setOnClickListener(listener);

            // Stretches the window to full width, pins it to the bottom and removes the decor
            // padding so the sheet sits flush with the screen edges.
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }
}
