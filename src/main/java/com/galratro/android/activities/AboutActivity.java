/*
 * Shows the app name, and the package's version name from AppUtils, in two text views, and loads
 * ApiAdapter.getAboutUrl into a WebView through WebViewHelper. It closes on a BackEvent only when
 * it is in front, and it releases the WebView when destroyed.
 */
package com.galratro.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.AppUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.events.BackEvent;
import com.galratro.android.utils.WebViewHelper;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's name and version, above the about page from the server.
 */
public class AboutActivity extends BaseActivity {
    WebView webView;
    WebViewHelper webHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        webView = (WebView) findViewById(R.id.webView);
        setupToolbar();
        setTitle("关于");

        ((TextView) findViewById(R.id.appname)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.version)).setText("版本 " + AppUtils.getVersionName(this));

        // The helper is given the view and the URL, then set up, then loaded, in that order.
        webHelper = new WebViewHelper(this, webView, ApiAdapter.getAboutUrl());
        webHelper.setupWebView();
        webHelper.loadInitialUrl();
    }

    @Subscribe
    public void onBack(BackEvent event) {
        // Every open screen receives the BackEvent. Only the one in front closes, so a back press
        // on a screen above this one leaves this one open.
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is hidden before it is destroyed, as WebActivity does.
        webView.setVisibility(View.GONE);
        // Released before super.onDestroy, which unregisters this screen from the bus.
        webView.destroy();
        super.onDestroy();
    }
}
