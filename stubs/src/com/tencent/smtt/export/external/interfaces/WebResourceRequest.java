/*
 * Stand-in for the X5 browser engine's WebResourceRequest (com.tencent.smtt.export.external.interfaces):
 * the request a page makes, as the WebView stand-in hands it to WebViewClient.shouldInterceptRequest.
 */
package com.tencent.smtt.export.external.interfaces;

import java.util.Map;

public interface WebResourceRequest {
    /**
     * Only the headers are offered here, unlike X5, which also gives the URL and method.
     */
    Map<String, String> getRequestHeaders();
}
