/*
 * Stand-in for the X5 browser engine's IX5WebChromeClient (com.tencent.smtt.export.external.interfaces):
 * only the full-screen callback the app keeps.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
