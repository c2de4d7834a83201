/*
 * Receives the page title each time the web view reports one.
 */
package com.galratro.android.utils;

public interface TitleCallback {

    public void onTitleReceived(String title);
}
