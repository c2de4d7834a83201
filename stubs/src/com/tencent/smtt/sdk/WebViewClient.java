/*
 * Stand-in for the X5 browser engine's WebViewClient (com.tencent.smtt.sdk): the callbacks the
 * WebView stand-in hands on from android.webkit; by default the page loads as android.webkit
 * would load it.
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
