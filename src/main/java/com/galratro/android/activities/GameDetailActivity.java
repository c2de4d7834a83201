/*
 * Shows a game's page in a WebView. onCreate reads the LstGameInfo "game" extra and appends a
 * timestamp rnd parameter to its Url. It builds the final address with ApiAdapter.getGotoUrl, then
 * hands page loading and activity results to WebViewHelper. onResume forces the orientation from
 * game.Dir, and onResume/onPause report page start and end to StatService under the game name. A
 * token-changed bus event loads the initial url again.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.dtos.LstGameInfo;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.TokenChangedEvent;
import com.galratro.android.utils.WebViewHelper;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;

public class GameDetailActivity extends BaseActivity {

    WebView webView;
    LstGameInfo game;
    WebViewHelper webController = null;

    /**
     * Lifecycle handler when the activity is created
     *
     * @param savedInstanceState previously saved instance data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_game_detail);
        this.webView = (WebView) findViewById(R.id.webView);
        game = (LstGameInfo) getIntent().getSerializableExtra("game");
        // The rnd value makes each launch's URL distinct: "a.html?x=1" becomes
        // "a.html?x=1&rnd=<millis>" and "a.html" becomes "a.html?rnd=<millis>". The extra's object
        // is changed in place.
        if (game.Url.contains("?")) {
            game.Url+="&rnd=" +new Date().getTime();
        } else {
            game.Url+="?rnd=" +new Date().getTime();
        }
        String url=ApiAdapter.getGotoUrl(game.GameName, game.Url);
        // The helper keeps the url built here; both refreshPage and token changes load that same
        // address.
        webController=new WebViewHelper(this,this.webView,url);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webController.setupWebView();
        this.refreshPage();
    }



    /**
     * Loads the page through the web view helper.
     */
    private void refreshPage() {
        webController.loadInitialUrl();
    }

    /**
     * Routes the activity result to the web view helper.
     *
     * @param requestCode Result request code
     * @param resultCode  Result code
     * @param intent      Result intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        webController.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    protected void onResume() {
        // Dir 1 locks portrait and 2 landscape; any other value leaves the orientation as it is.
        // The request is only issued when it differs, since changing it can recreate the activity.
        if (game.Dir == 1) {
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (game.Dir == 2) {
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        super.onResume();
        StatService.onPageStart(this, game.GameName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, game.GameName);
    }

    @Subscribe
    public void onBack(BackEvent entity) {
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Hides and destroys the web view before super.onDestroy, then drops the reference.
        webView.setVisibility(View.GONE);
        webView.destroy();
        webView = null;
        super.onDestroy();
    }


    @Subscribe
    public void onTokenChanged(TokenChangedEvent event) {
        // Reloads through the helper's initial url whenever the bus reports a token change.
        this.refreshPage();
    }
}
