/*
 * Tests the article detail screen, its comment dialog and the paged comments list against the
 * server's GxsArea. Comments are added straight into the area's list, and an article is opened
 * either whole, through the "data" extra, or by "id", which the screen fetches itself. The footer
 * and text helpers come from GxsListTest.
 */
package com.galratro.android.gxs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.activities.GxsCommentsActivity;
import com.galratro.android.activities.GxsDetailActivity;
import com.galratro.android.activities.LoginActivity;
import com.galratro.android.activities.UserActivity;
import com.galratro.android.api.Config;
import com.galratro.android.api.getGxsComments.GetGxsCommentsSuccessEvent;
import com.galratro.android.api.pubGxsComment.PubCommentSuccessEvent;
import com.galratro.android.dtos.LstGxsArticle;
import com.galratro.android.dtos.LstGxsComment;
import com.galratro.android.models.AuthTicket;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import backend.GxsArea;

import static com.galratro.android.gxs.GxsListTest.footer;
import static com.galratro.android.gxs.GxsListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article, writing a comment on it, and all its comments. */
public class GxsDetailTest extends AppTest {

    private void addComments(int articleId, int count, String name) {
        GxsArea gxs = server.area(GxsArea.class);
        for (int i = 0; i < count; i++) {
            GxsArea.Comment comment = new GxsArea.Comment();
            comment.articleId = articleId;
            // Ids continue from the size of the shared list, so they stay unique when several
            // articles get comments; the content is "评论" followed by the id.
            comment.GxsArticleCommetId = gxs.comments.size() + 1;
            comment.Pubdate = new Date();
            comment.Content = "评论" + comment.GxsArticleCommetId;
            comment.MemberName = name;
            comment.Head = "";
            comment.IsVerify = false;
            gxs.comments.add(comment);
        }
    }

    private Intent article(int id) {
        // Passes the whole article from the server's area, so the screen does not have to fetch
        // it.
        return new Intent().putExtra("data", server.area(GxsArea.class).article(id));
    }

    /** Clicks the view and runs what the click posts (ButterKnife's click debounce, a dialog's button message). */
    private AlertDialog writeComment(GxsDetailActivity activity, String content) {
        // Opens the comment dialog; the newest alert dialog is the comment dialog, or, for a
        // guest, the login prompt.
        click(activity.findViewById(R.id.btnwritecomment));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // With null content nothing is typed or sent, and the dialog is returned for the caller to
        // inspect.
        if (content != null) {
            ((EditText) dialog.findViewById(R.id.editText)).setText(content);
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        return dialog;
    }

    @Test
    public void articleShowsContentAndCountAndTakesAComment() throws Exception {
        login("alice");
        addComments(1, 2, "bob");
        GxsDetailActivity activity = Robolectric.buildActivity(GxsDetailActivity.class, article(1)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // The article's HTML is loaded through loadDataWithBaseURL.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("地图分为上、中、下三条路"));
        // The passport token is also set as a cookie for Config.Domain.
        assertTrue(CookieManager.getInstance().getCookie(Config.Domain).contains("OMGPASSPORTTICKET=" + AuthTicket.OpenPassportToken));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.url() + "/url/AboutOmg");
        // A link followed inside the page is loaded with the passport token as an extra header.
        assertEquals(AuthTicket.OpenPassportToken, shadowOf(webView).getLastAdditionalHttpHeaders().get("OMGPASSPORTTICKET"));
        TextView count = (TextView) activity.findViewById(R.id.btncomment);
        await(() -> find(GetGxsCommentsSuccessEvent.class) != null);
        assertEquals("2", count.getText().toString());

        // The surrounding spaces are trimmed before sending, as the stored content shows.
        writeComment(activity, "  写得好  ");
        await(() -> find(PubCommentSuccessEvent.class) != null);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // After a successful post the count goes from 2 to 3 without another fetch.
        assertEquals("3", count.getText().toString());
        // Index 2 is the third comment of article 1, the one just posted after the two seeded
        // ones.
        LstGxsComment stored = server.area(GxsArea.class).comments(1).get(2);
        assertEquals("写得好", stored.Content);
        assertEquals("alice", stored.MemberName);

        click(count);
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(GxsCommentsActivity.class.getName(), all.getComponent().getClassName());
        // The comments screen receives the article's id.
        assertEquals(1, all.getIntExtra("id", 0));
    }

    @Test
    public void articleOpenedByIdIsFetchedAndAnUnknownOneCloses() throws Exception {
        addComments(2, 1, "bob");
        // Opened by id only, the screen fetches the article and its comments, and both must arrive
        // before the checks.
        GxsDetailActivity activity = Robolectric.buildActivity(GxsDetailActivity.class, new Intent().putExtra("id", 2)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null && find(GetGxsCommentsSuccessEvent.class) != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("先刷增益野怪"));
        // An empty page title leaves the article's own title in the toolbar.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "");
        assertEquals("打野路线详解", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.btncomment));

        GxsDetailActivity missing = Robolectric.buildActivity(GxsDetailActivity.class, new Intent().putExtra("id", 99)).setup().get();
        // An unknown id closes the screen and shows a toast.
        await(missing::isFinishing);
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsOfAnArticleOpenedByIdOpenBeforeTheArticleArrives() {
        // Created only: no reply is handed to the screen before the tap.
        GxsDetailActivity activity = Robolectric.buildActivity(GxsDetailActivity.class, new Intent().putExtra("id", 2)).create().get();
        // Even before start, the comments button opens the list with the id from the launch
        // Intent.
        activity.findViewById(R.id.btncomment).performClick();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void contentWithHashAndPercentReachesThePageWhole() {
        LstGxsArticle article = server.area(GxsArea.class).article(2);
        article.Content = "<p>#1 胜率 55%</p><p>先刷增益野怪</p>";
        GxsDetailActivity activity = Robolectric.buildActivity(GxsDetailActivity.class, new Intent().putExtra("data", article)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // Content containing # and % must reach the WebView unchanged.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains(article.Content));
    }

    @Test
    public void commentDialogRefusesEmptyTextAndAsksGuestsToLogIn() throws Exception {
        GxsDetailActivity guest = Robolectric.buildActivity(GxsDetailActivity.class, article(1)).setup().get();
        AlertDialog ask = writeComment(guest, null);
        // A guest gets a login prompt instead of the comment box, and its positive button starts
        // LoginActivity.
        assertEquals("登录后才能评论！", shadowOf(ask).getMessage().toString());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login("alice");
        GxsDetailActivity activity = Robolectric.buildActivity(GxsDetailActivity.class, article(1)).setup().get();
        // Text of only spaces counts as empty after trimming, so the screen stays open and nothing
        // is stored.
        writeComment(activity, "   ");
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, server.area(GxsArea.class).comments(1).size());
    }

    @Test
    public void commentRefusedForAnEndedSessionLogsOut() throws Exception {
        login("alice");
        GxsDetailActivity activity = Robolectric.buildActivity(GxsDetailActivity.class, article(1)).setup().get();
        // The session ends on the server while the client still holds it, so the refused comment
        // logs the client out and opens login.
        server.store.closeSession(AuthTicket.SessionToken);
        writeComment(activity, "写得好");
        await(activity::isFinishing);
        assertFalse(AuthTicket.isLogined());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.area(GxsArea.class).comments(1).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a reply's mention is drawn as a bitmap of the measured text
    public void commentsPageNewestFirstAndAHeadOpensTheUser() throws Exception {
        addComments(1, 25, "bob");
        // Index 24 holds the last comment added, id 25, which becomes a verified reply to another
        // member.
        GxsArea.Comment reply = server.area(GxsArea.class).comments.get(24);
        reply.ReplyMemberName = "carol";
        reply.IsVerify = true;
        GxsCommentsActivity activity = Robolectric.buildActivity(GxsCommentsActivity.class, new Intent().putExtra("id", 1)).setup().get();
        PullToRefreshLoadMoreListView listview = (PullToRefreshLoadMoreListView) activity.findViewById(R.id.listview);
        ListView list = listview.getRefreshableView();
        // The first page holds 20 comments.
        await(() -> list.getAdapter().getCount() == 20);
        // A null convertView makes the adapter build a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        // Newest comes first: id 25 with its reply prefix, then id 24, and the verified flag adds
        // a right-hand drawable to the name.
        assertEquals("回复@carol ：评论25", text(row, R.id.thread_content));
        assertEquals("bob", text(row, R.id.thread_name));
        assertTrue(((TextView) row.findViewById(R.id.thread_name)).getCompoundDrawables()[2] != null);
        assertEquals("评论24", text(list.getAdapter().getView(1, null, list), R.id.thread_content));

        // The second page brings the remaining 5 comments, so the oldest, id 1, is last.
        listview.autoLoadMore();
        await(() -> list.getAdapter().getCount() == 25);
        assertEquals("评论1", ((LstGxsComment) list.getAdapter().getItem(24)).Content);
        // A third load brings no comments but still counts as a third success event, and the load
        // after it hides the footer.
        listview.autoLoadMore();
        await(() -> events.stream().filter(e -> e instanceof GetGxsCommentsSuccessEvent).count() == 3);
        listview.autoLoadMore();
        assertEquals(View.GONE, footer(listview).getVisibility());

        // Tapping the head opens UserActivity with the commenter's username.
        row.findViewById(R.id.thread_head).performClick();
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("bob", user.getStringExtra("username"));
    }
}
