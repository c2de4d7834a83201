/*
 * Stand-in for the X5 browser engine's CookieManager: hands each call on to android.webkit's.
 */
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager instance = new CookieManager();

    public static CookieManager getInstance() {
        return instance;
    }

    public void acceptThirdPartyCookies(WebView webView) {
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView.view, true);
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
