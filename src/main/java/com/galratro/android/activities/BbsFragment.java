/*
 * Shows the forum page in a WebView inside a fragment and clears the host activity's support
 * action bar while it is created. onCreateView binds the view, wraps it in a WebViewHelper with
 * the current URL and loads it. setUrl swaps the URL and reloads when the helper exists, a token
 * change reloads the page, and check lets the host go back in web history first. Page start and
 * end are reported to StatService on resume and pause.
 */
package com.galratro.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.galratro.android.BaseActivity;
import com.galratro.android.Checkable;
import com.galratro.android.R;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.events.TokenChangedEvent;
import com.galratro.android.utils.WebViewHelper;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.sdk.WebView;

public class BbsFragment extends Fragment implements Checkable {

    @Bind(R.id.webView)
    WebView webView;
    /**
     * Starts at the default forum URL; setUrl replaces it.
     */
    private String url= ApiAdapter.getBbsUrl();
    WebViewHelper webHelper=null;

    private boolean loaded = false;

    public void attachActivity(BaseActivity activity) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bbs, container, false);
        ButterKnife.bind(this, view);


        // The host has to be a BaseActivity, or this cast and the one in hideActionBar fail.
        onActivityReady((BaseActivity) getActivity());

        // The helper takes the URL current at this point, including one stored by setUrl before
        // the view existed.
        webHelper = new WebViewHelper(getActivity(), webView, url);

        webHelper.setupWebView();
        reloadPage();
        Log.d("bbsfragment","create");
        return view;
    }





    private void reloadPage() {
        webHelper.loadInitialUrl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results reach the helper only while the view exists; between onDestroyView and the next
        // onCreateView they are dropped.
        if (webHelper != null) {
            webHelper.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Returns true when it used a back press to go back in web history. It returns false when
     * there is no history or no view, leaving the host to handle back.
     */
    @Override
    public boolean check() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onActivityReady(BaseActivity activity) {
        hideActionBar();
    }

    public void hideActionBar() {
        ((BaseActivity) getActivity()).setSupportActionBar(null);
    }


    @Override
    public void onDestroyView() {
        // The web view is hidden and destroyed before the fragment view is torn down, and the
        // helper holding it is dropped, so setUrl only stores the URL until the view is made again.
        webView.setVisibility(View.GONE);
        webView.destroy();
        webHelper = null;
        super.onDestroyView();
        Log.d("bbsfragment","destory");
    }

    /**
     * A null or empty URL falls back to the default forum URL, and an unchanged URL does nothing,
     * so the page is not reloaded needlessly.
     */
    public void setUrl(String newUrl){
        if(TextUtils.isEmpty(newUrl)){
            newUrl= ApiAdapter.getBbsUrl();
        }
        if(!newUrl.equals(this.url)) {
            this.url = newUrl;
            // Before onCreateView or after onDestroyView the helper is null, so only the field is
            // stored and used when the helper is created.
            if(webHelper!=null){
                webHelper.url=this.url;
                webHelper.loadInitialUrl();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name has to match the one in onPause for StatService to pair start and end.
        StatService.onPageStart(getActivity(),"论坛");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(),"论坛");
    }

    /**
     * A token change reloads the helper's current URL from the start.
     */
    @Subscribe
    public void onTokenChanged(TokenChangedEvent event){
        reloadPage();
    }
}
