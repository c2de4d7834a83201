/*
 * Stand-in for the X5 browser engine's WebResourceResponse (com.tencent.smtt.export.external.interfaces):
 * an android.webkit response, so one a WebViewClient returns goes to the page as it is.
 */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
