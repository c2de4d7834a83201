/*
 * Shows one article's HTML body in a WebView, with a comment-count button and a write-comment
 * button. onCreate either takes a whole article from the intent and renders it at once, or keeps
 * only its id and requests the article. In both cases it also requests the comment list so the
 * count can be filled in. Replies come back as Otto events to the subscribed methods, which skip
 * events sent for another class name. Posting a comment needs a login and shows a progress
 * indicator until the publish result arrives. On success the shown count goes up by one and is not
 * fetched again.
 */
package com.galratro.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.getGxsArticle.GetGxsArticleErrorEvent;
import com.galratro.android.api.getGxsArticle.GetGxsArticleSuccessEvent;
import com.galratro.android.api.getGxsComments.GetGxsCommentsSuccessEvent;
import com.galratro.android.api.getGxsComments.Request;
import com.galratro.android.api.pubGxsComment.PubCommentErrorEvent;
import com.galratro.android.api.pubGxsComment.PubCommentSuccessEvent;
import com.galratro.android.dtos.LstGxsArticle;
import com.galratro.android.events.BackEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

public class GxsDetailActivity extends BaseActivity {

    @Bind(R.id.webView) WebView webView;
    String htmlTitle = "";
    /**
     * Holds the article being shown. onCreate sets it and a successful fetch replaces it. onClick,
     * loadContent and publishComment read its id, title and content from here.
     */
    LstGxsArticle article = null;

    @Subscribe
    public void onGetArticleSuccess(GetGxsArticleSuccessEvent e) {
        // Requests are tagged with getLocalClassName(), so a success event for another screen on
        // the same bus is ignored here.
        if (e.getSender().equals(getLocalClassName())) {
            // A status code of 1 means success. Any other code shows the server's message, passes
            // the response to AuthErrorHandler and closes the screen.
            if (e.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), e.getResponse().StatusMessage);
                new AuthErrorHandler(this).handleResponse(e.getResponse());
                finish();
            } else {
                // The fetched article replaces the id-only placeholder from onCreate, so in that
                // path the page renders only now.
                article = e.getResponse().Article;
                loadContent();
            }
        }
    }

    @OnClick({R.id.btncomment, R.id.btnwritecomment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btncomment:
                Intent intent = new Intent(this, GxsCommentsActivity.class);
                // Only the id is passed on, which the placeholder article already has before the
                // full article loads.
                intent.putExtra("id", article.GxsArticleId);
                startActivity(intent);
                break;

            case R.id.btnwritecomment:
                checkLoginAndComment();
                break;
        }
    }

    @Bind(R.id.btncomment) TextView btncomment;
    @Bind(R.id.btnwritecomment) TextView btnwritecomment;

    @Subscribe
    public void onGetCommentSuccess(GetGxsCommentsSuccessEvent e) {
        if (e.getSender().equals(getLocalClassName()) && e.getResponse().StatusCode == 1){
            // Total is the count from the comment list response. Adding it to an empty string
            // turns it into text, because setText with a bare int would treat it as a resource id.
            btncomment.setText(""+e.getResponse().Total);
        }
    }

    @Subscribe
    public void onGetArticleError(GetGxsArticleErrorEvent e) {
        // Shows the fetch-failure message and closes the screen, since there is no content to
        // show.
        ToastUtils.showToast(this.getBaseContext(), Config.NetErrorGetFail);
        finish();
    }

    @Subscribe
    public void onBack(BackEvent e) {
        // Back events come over a shared bus, so an activity that is not active ignores them.
        if (!ActivityChecker.isActivityActive(this))
            return;
        // Back first moves through the WebView's history from links followed inside the article,
        // and closes the screen only when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void setToolbarTitle(String title) {
        View toolbar = findViewById(R.id.toolbar);
        TextView title_bar = (TextView)findViewById(R.id.toolbar_title);
        // Layouts without a toolbar or its title view leave the title as it is.
        if (toolbar == null || title_bar == null)
            return;
        title_bar.setText(title);
    }

    void checkLoginAndComment() {
        // A logged-out user gets a dialog whose positive button calls goToLogin and whose negative
        // button just dismisses it. Only a logged-in user gets the comment dialog.
        if (!AuthTicket.isLogined()) {
            new AlertDialog.Builder(this)
                    .setMessage("登录后才能评论！")
                    .setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToLogin();
                        }
                    })
                    .setNegativeButton("稍后再说", null)
                    .show();
        } else {
            showCommentDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gxs_detail);
        ButterKnife.bind(this);
        setupToolbar();
        Request request = new Request();
        // An article serialized under "data" renders at once. An "id" alone needs a network fetch
        // first.
        if (getIntent().hasExtra("data")) {
            this.article = (LstGxsArticle) getIntent().getSerializableExtra("data");
            request.ArticleId = article.GxsArticleId;
            loadContent();
        } else if (getIntent().hasExtra("id")) {
            int id = getIntent().getIntExtra("id", 0);
            request.ArticleId = id;
            // Until the article arrives, the comment buttons use its id alone.
            this.article = new LstGxsArticle();
            this.article.GxsArticleId = id;
            // The article request type has the same simple name as the imported comments Request,
            // so it is written fully qualified.
            com.galratro.android.api.getGxsArticle.Request r = new com.galratro.android.api.getGxsArticle.Request();
            r.id = id;

            VolleyQueues.requestQueue.add(ApiAdapter.GetGxsArticle(this.getLocalClassName(), r));
        }

        // The comment-count request is sent in both cases, alongside any article request.
        VolleyQueues.requestQueue.add(ApiAdapter.GetGxsComments(this.getLocalClassName(), request));
    }

    void loadContent() {
        WebViewClient wvc = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link followed inside the page is reloaded with the API's open HTTP
                // headers. Returning true stops the WebView from also loading the URL itself.
                view.loadUrl(url, ApiAdapter.getOpenHttpHeaders());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };


        webView.setWebViewClient(wvc);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
                // The toolbar shows the article's own title, not the title the WebView reports for
                // the page.
                setToolbarTitle(article.Title);
            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the inline script below that limits image width.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        ApiAdapter.synCookies(this);
        // Content is inserted into the body as raw HTML. The viewport meta tag fixes the page to
        // device width with zoom off, and the trailing script caps every image at 100% width so
        // wide images do not overflow.
        String data = "<html>" +
                "       <head>" +
                "           <meta name=\"viewport\" content=\"width=device-width, initial-scale=1,maximum-scale=1,user-scalable=no\" />\n" +
                "       </head>" +
                "   <body>" + this.article.Content + "<script>var imgs = document.getElementsByTagName('img');for (var i = 0; i < imgs.length; i++) {var img = imgs[i];img.style.maxWidth = '100%';} </script>" +
                "       </body>" +
                "   </html>";

        // A null base URL makes about:blank the page's base.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        // The view is hidden and destroyed before super.onDestroy, so it stops rendering and frees
        // its resources while the activity is torn down.
        webView.setVisibility(View.GONE);
        webView.destroy();
        super.onDestroy();
    }

    void showCommentDialog() {
        LayoutInflater li = getLayoutInflater();
        final View dlgView = li.inflate(R.layout.widget_cmtdlg, null);

        final EditText editText = (EditText) dlgView.findViewById(R.id.editText);

        // The dialog uses the AppTheme_Dialog_FS style. After show() its window is widened and
        // pinned to the bottom.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog_FS);
        dialogBuilder.setView(dlgView);
        dialogBuilder.setPositiveButton("发表", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String content = editText.getText().toString().trim();
                // Text that is blank after trimming is not sent. The dialog is cancelled and a
                // toast asks for content.
                if (TextUtils.isEmpty(content)) {
                    dialog.cancel();
                    ToastUtils.showToast(getBaseContext(), "请填写评论内容");
                } else {
                    publishComment(content);
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden after the request is queued, because the positive
                    // button closes the dialog.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is requested only once the dialog is showing, when the edit text
                // can take input.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
        // Window attributes are changed after show(), once the dialog window exists. The width is
        // set to the screen width in pixels.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(this);

        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    void publishComment(String content) {
        // The progress indicator stays up until onPubSuccess or onPubError dismisses it for this
        // sender.
        this.activityHelper.showProgress("发表中...");
        com.galratro.android.api.pubGxsComment.Request r = new com.galratro.android.api.pubGxsComment.Request();
        r.ArticleId = article.GxsArticleId;
        r.Content = content;

        VolleyQueues.requestQueue.add(ApiAdapter.PubGxsComment(this.getLocalClassName(), r));
    }

    @Subscribe
    public void onPubSuccess(PubCommentSuccessEvent e) {
        if (e.getSender().equals(this.getLocalClassName())) {
            this.activityHelper.dismissProgress();
            // The same status rule as the article fetch applies, so a rejected comment also closes
            // the screen.
            if (e.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), e.getResponse().StatusMessage);
                new AuthErrorHandler(this).handleResponse(e.getResponse());
                finish();
            } else {
                ToastUtils.showToast(getBaseContext(), "发表成功");

                // The count goes up in place, for example "12" becomes "13". If the text does not
                // parse as an integer, the exception is caught and the text stays unchanged.
                String cur = btncomment.getText().toString();
                try{
                    int icur = Integer.valueOf(cur);
                    btncomment.setText("" + (icur+1));
                }catch (Exception exx){
                    // count is not a number; leave it unchanged
                }
            }
        }
    }

    @Subscribe
    public void onPubError(PubCommentErrorEvent event) {
        // Only this screen's publish failures dismiss the progress indicator and show the
        // send-failure message.
        if (event.getSender().equals(this.getLocalClassName())) {
            this.activityHelper.dismissProgress();
            ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
        }
    }
}
