/*
 * Shows the page from the "url" intent extra in an embedded WebView that WebViewHelper sets up and
 * loads. Other intent extras control fullscreen, the starting title, orientation and whether
 * closing returns to Main1Activity. Page titles reported by the helper replace the toolbar title.
 * A TokenChangedEvent reloads the initial URL and a BackEvent closes the screen. onCreate creates
 * the helper before reloadWeb and onActivityResult use it.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.TokenChangedEvent;
import com.galratro.android.utils.TitleCallback;
import com.galratro.android.utils.WebViewHelper;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.sdk.WebView;

public class WebActivity extends BaseActivity {
    @Bind(R.id.webView)
    com.tencent.smtt.sdk.WebView webView;
    String pageTitle = "";
    boolean backToIndex = false;
    String url = "";
    WebViewHelper webHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        setupToolbar();
        // Only the presence of "fullscreen" matters, not its value; the toolbar is hidden as well
        // when it exists.
        if (getIntent().hasExtra("fullscreen")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View view = findViewById(R.id.toolbar);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        if (getIntent().hasExtra("backtoindex")) {
            // Read only when present and defaults to false; it decides whether a BackEvent opens
            // Main1Activity before finishing.
            backToIndex=getIntent().getBooleanExtra("backtoindex",false);
        }
        if (getIntent().hasExtra("title")) {
            setToolbarTitle(getIntent().getStringExtra("title"));
        }
        url=getIntent().getStringExtra("url");
        // The helper keeps the url and loads it again whenever reloadWeb runs.
        webHelper = new WebViewHelper(this, webView, url);
        webHelper.setupWebView();
        webHelper.setTitleCallback(new TitleCallback() {
            @Override
            public void onTitleReceived(String title) {
                setToolbarTitle(title);
            }
        });
        reloadWeb();
    }

    @Override
    protected void onResume() {
        // Only the exact values "PORTRAIT" and "LANDSCAPE" change orientation, and only when the
        // requested orientation differs. Any other value leaves it unchanged.
        if (getIntent().hasExtra("dir")) {
            if (getIntent().getStringExtra("dir").equals("PORTRAIT")) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (getIntent().getStringExtra("dir").equals("LANDSCAPE")) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
        super.onResume();
    }

    @Subscribe
    public void onTokenChanged(TokenChangedEvent event) {
        reloadWeb();
    }

    private void reloadWeb() {
        webHelper.loadInitialUrl();
    }

    @Subscribe
    public void onBack(BackEvent event) {
        // Events reaching an inactive activity are ignored, so neither navigation nor finish
        // happens then.
        if (ActivityChecker.isActivityActive(this)) {
            if (backToIndex) {
                startActivity(new Intent(WebActivity.this, Main1Activity.class));
            }
            finish();
        }
    }

    public void setToolbarTitle(String title) {
        View view = findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        // The title is dropped when the layout lacks the toolbar or its title view.
        if (view != null && tvTitle != null) {
            tvTitle.setText(title);
        }
    }


    @Override
    protected void onDestroy() {
        // The WebView is hidden and destroyed before the base teardown runs.
        webView.setVisibility(View.GONE);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the helper unchanged.
        webHelper.onActivityResult(requestCode, resultCode, data);
    }
}
