/*
 * Stand-in for the X5 browser engine's ValueCallback (com.tencent.smtt.sdk): an android.webkit
 * ValueCallback, so the app keeps the ones it is given in android.webkit fields.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
