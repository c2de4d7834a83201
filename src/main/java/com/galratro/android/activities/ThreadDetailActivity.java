/*
 * Every request goes through Volley with a sender string, and the @Subscribe handlers drop any
 * reply whose sender is not one of this screen's. GetThread replies replace the thread and rebind
 * the header, GetComments replies fill the shared comments list, and PubComment replies put the
 * new comment first. CommentAdapter reads the thread and comments fields directly, with row 0
 * being the header that bindHeader fills. The loading and hasMore flags, set by the listeners and
 * cleared by the handlers, decide whether the list may ask for another page.
 */
package com.galratro.android.activities;

import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.DisplayUtils;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.getComments.GetCommentsErrorEvent;
import com.galratro.android.api.getComments.GetCommentsSuccessEvent;
import com.galratro.android.api.getThread.GetThreadErrorEvent;
import com.galratro.android.api.getThread.GetThreadSuccessEvent;
import com.galratro.android.api.pubcomment.PubCommentErrorEvent;
import com.galratro.android.api.pubcomment.PubCommentSuccessEvent;
import com.galratro.android.dtos.LstAppCommentInfo;
import com.galratro.android.dtos.LstAppThreadInfo;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.events.BackEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.utils.AuthErrorHandler;
import com.galratro.android.utils.MentionTextHelper;
import com.galratro.android.utils.PlaybackManager;
import com.galratro.android.views.MediaItemView;
import com.galratro.android.views.ReplyEditText;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one thread: the thread is a header row on top, with its comments listed below it,
 * newest first. It is opened with the thread itself in the "data" extra (the feeds) or with its
 * id in the int extra "id" (messages, pushes, Navigator); either way the thread is fetched again.
 * Comments can be paged in, posted, replied to and liked.
 */
public class ThreadDetailActivity extends BaseActivity {

    PullToRefreshLoadMoreListView listview;

    /**
     * Holds the reply target set by replyToComment, which sendComment reads back through
     * getReplyCommentid.
     */
    ReplyEditText sendcommentContent;

    View sendComment;

    /**
     * setCompoundDrawables draws a drawable at the bounds it already has, so those bounds are set
     * once in onCreate.
     */
    Drawable verifiedIcon;
    /**
     * Inflated once and rebound in place; row 0 of the list returns it once a thread is known.
     */
    View headerView = null;
    /**
     * Comments in display order, each CommentId at most once.
     */
    List<LstAppCommentInfo> comments = new ArrayList<>();

    /**
     * Null until it comes from the "data" extra or from the first successful GetThread reply.
     */
    LstAppThreadInfo thread;
    /**
     * 0 when neither extra is present; sendComment then does nothing.
     */
    int threadId;
    /**
     * Senders of this screen's requests. They carry the thread id, so a second detail screen
     * further up the stack only hears the replies for its own thread.
     */
    String sender;
    /**
     * The REFRESH and LOADMORE suffixes tell the comment handlers which gesture to complete; for
     * thread 42 they are the local class name, then "42", then the suffix.
     */
    String refreshSender;
    String loadmoreSender;
    CommentAdapter adapter = null;
    /**
     * The user feed's like and media grid, over this screen's thread alone.
     */
    UserThreadsController feed;
    /**
     * True while a comments page request is in flight; cleared on both success and error.
     */
    boolean loading = false;
    /**
     * Set to false by an error, an empty page or a failing status code.
     */
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_detail);
        listview = (PullToRefreshLoadMoreListView) findViewById(R.id.listview);
        sendcommentContent = (ReplyEditText) findViewById(R.id.sendcommentContent);
        sendComment = findViewById(R.id.sendComment);
        setupToolbar();

        // The header, its views and the feed must exist before bindHeader runs below, because it
        // uses all three.
        thread = (LstAppThreadInfo) getIntent().getSerializableExtra("data");
        threadId = thread != null ? thread.ThreadId : getIntent().getIntExtra("id", 0);
        // The sender depends on threadId, so it can only be built after threadId is known.
        sender = getLocalClassName() + threadId;
        refreshSender = sender + "REFRESH";
        loadmoreSender = sender + "LOADMORE";

        verifiedIcon = getResources().getDrawable(R.mipmap.v1);
        verifiedIcon.setBounds(0, 0, verifiedIcon.getMinimumWidth(), verifiedIcon.getMinimumHeight());
        // Inflated with no parent, so the header takes no layout parameters from the list.
        headerView = getLayoutInflater().inflate(R.layout.lst_thread, null);
        feed = new UserThreadsController(listview, 0, this);
        bindHeader();

        adapter = new CommentAdapter();
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The load-more check reads this flag, so paging is blocked while the refresh is
                // in flight.
                loading = true;
                String label = DateUtils.formatDateTime(getBaseContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                listview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                listview.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                // A refresh reloads the thread too, so its counts follow the new comments.
                loadThread();
                // LastId 0 asks for the newest page; when it succeeds, the success handler
                // replaces the list with it.
                loadComments(refreshSender, 0);
            }
        });
        listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
            @Override
            public void loadMore(PullToRefreshLoadMoreListView baseListView) {
                loading = true;
                // The smallest CommentId loaded so far is the paging cursor; 0 asks for the newest.
                loadComments(loadmoreSender, adapter.getMinCommentId());
            }
        });
        listview.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {
            @Override
            public boolean hasMore() {
                // For example, after an empty page hasMore is false, so no further page is
                // requested until a refresh returns comments.
                return hasMore && !loading;
            }
        });
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // While the list is still empty, getMinCommentId returns 0, so any load-more at this point
        // asks for the newest page.
        loadThread();
        listview.autoLoadMore();
    }

    private void loadThread() {
        com.galratro.android.api.getThread.Request request = new com.galratro.android.api.getThread.Request();
        request.id = threadId;
        // Uses the plain sender, which only onThreadResponseSuccess and onThreadResponseError
        // check for.
        VolleyQueues.requestQueue.add(ApiAdapter.GetThread(sender, request));
    }

    private void loadComments(String requestSender, int lastId) {
        com.galratro.android.api.getComments.Request request = new com.galratro.android.api.getComments.Request();
        request.ThreadId = threadId;
        request.LastId = lastId;
        VolleyQueues.requestQueue.add(ApiAdapter.GetComments(requestSender, request));
    }

    /**
     * Shows the thread the way the feeds show a row, without the hot comments, which the list
     * below replaces.
     */
    private void bindHeader() {
        // With no thread yet, nothing is bound and row 0 stays an empty view.
        if (thread == null) {
            return;
        }
        ImageView headImage = (ImageView) headerView.findViewById(R.id.thread_head);
        TextView nameText = (TextView) headerView.findViewById(R.id.thread_name);
        TextView timeText = (TextView) headerView.findViewById(R.id.thread_timeandphone);
        TextView contentText = (TextView) headerView.findViewById(R.id.thread_content);
        LinearLayout voiceLayout = (LinearLayout) headerView.findViewById(R.id.voicewarp);
        GridView imageGrid = (GridView) headerView.findViewById(R.id.thread_gridView);
        TextView commentCountText = (TextView) headerView.findViewById(R.id.commentcount);
        TextView likeCountText = (TextView) headerView.findViewById(R.id.likecount);
        ImageView likeImage = (ImageView) headerView.findViewById(R.id.imageLike);
        headerView.findViewById(R.id.listView).setVisibility(View.GONE);

        int headImageSize = getResources().getDimensionPixelSize(R.dimen.thread_head_width);
        ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue,
                thread.Head, headImage, R.mipmap.avatarloading, R.mipmap.avatarloadfail, headImageSize);
        // The listener reads the thread field when clicked, so it follows any thread that a later
        // reply puts in its place.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.openUserProfile(thread.Author);
            }
        });
        nameText.setText(thread.Author);
        // IsVerify is a Boolean; null counts as not verified.
        if (thread.IsVerify != null && thread.IsVerify) {
            nameText.setCompoundDrawables(null, null, verifiedIcon, null);
        } else {
            nameText.setCompoundDrawables(null, null, null, null);
        }
        if (TextUtils.isEmpty(thread.Content)) {
            contentText.setVisibility(View.GONE);
            // Removing the movement method keeps links from an earlier bind from staying clickable
            // on the hidden view.
            contentText.setMovementMethod(null);
        } else {
            contentText.setVisibility(View.VISIBLE);
            MentionTextHelper.setMentionText(contentText, thread.Content);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        timeText.setText(DateFormatter.formatRelative(thread.PubDate) + " " + thread.MobileType);
        commentCountText.setText("" + thread.CommentCount);
        likeCountText.setText("" + thread.LikeCount);
        if (thread.IwasLike != null && thread.IwasLike) {
            likeImage.setImageResource(R.mipmap.ico03);
        } else {
            likeImage.setImageResource(R.mipmap.ico02);
        }
        // Reset on every bind, so after a GetThread reply the feed holds the new object and not
        // the replaced one.
        feed.threads.clear();
        feed.threads.add(thread);
        headerView.findViewById(R.id.layoutLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feed.onLikeClicked(thread.ThreadId, v);
            }
        });

        MediaItem voice = thread.getVoice();
        // A rebind clears the player of the previous bind so that two are never stacked.
        voiceLayout.removeAllViews();
        if (voice == null) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            voiceLayout.setVisibility(View.VISIBLE);
            MediaItemView voiceView = new MediaItemView(this);
            voiceView.setData(voice);
            voiceLayout.addView(voiceView);
            // addView without parameters gives LinearLayout parameters, so this cast holds; width
            // 0 with weight 1 lets the player fill the row.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) voiceView.getLayoutParams();
            params.weight = 1;
            params.width = 0;
        }

        ArrayList<MediaItem> imageAndVideo = thread.getImageAndVideo();
        // With no media, the grid is hidden and its adapter dropped, so items from a previous bind
        // do not stay.
        if (imageAndVideo.size() == 0) {
            imageGrid.setVisibility(View.GONE);
            imageGrid.setAdapter(null);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            // Same sizes as a feed row: three square columns, or one item at two thirds of the
            // width with a 5:3 ratio.
            int columnWidth = DisplayUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.normal_margin) * 2;
            int itemWidth;
            int itemHeight;
            if (imageAndVideo.size() == 1) {
                itemWidth = columnWidth / 3 * 2;
                itemHeight = itemWidth / 5 * 3;
                imageGrid.getLayoutParams().height = itemHeight;
            } else {
                columnWidth = (columnWidth - DisplayUtils.dpToPx(this, 2)) / 3;
                itemWidth = columnWidth;
                itemHeight = columnWidth;
                imageGrid.getLayoutParams().height = (int) Math.ceil(imageAndVideo.size() * 1.0 / 3) * columnWidth;
            }
            imageGrid.setColumnWidth(itemWidth);
            imageGrid.setAdapter(feed.new MediaAdapter(this, imageAndVideo, itemWidth, itemHeight));
        }
    }

    @Subscribe
    public void onThreadResponseSuccess(GetThreadSuccessEvent event) {
        if (event.getSender().equals(sender)) {
            // StatusCode 1 means success; any other code shows the server's message and hands the
            // response to AuthErrorHandler.
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
                new AuthErrorHandler(this).handleResponse(event.getResponse());
            } else if (event.getResponse().ThreadInfo != null) {
                thread = event.getResponse().ThreadInfo;
                // Now that thread is set, row 0 returns headerView, so the list must be told to
                // redraw.
                bindHeader();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onThreadResponseError(GetThreadErrorEvent event) {
        if (event.getSender().equals(sender)) {
            ToastUtils.showToast(getBaseContext(), Config.NetErrorGetFail);
        }
    }

    @Subscribe
    public void onResponseSuccess(GetCommentsSuccessEvent event) {
        // Thread and comment-post replies use the plain sender, so they are never taken for
        // comment pages here.
        if (!event.getSender().equals(refreshSender) && !event.getSender().equals(loadmoreSender)) {
            return;
        }
        // Cleared before the status checks, so a failed page still lets the next load-more run.
        loading = false;
        if (event.getSender().equals(refreshSender)) {
            listview.onRefreshComplete();
        } else {
            listview.onLoadmoreComplete();
        }
        // A failing status or a missing list stops paging but leaves the comments already shown.
        if (event.getResponse().StatusCode != 1) {
            hasMore = false;
        } else if (event.getResponse().CommentInfos == null) {
            hasMore = false;
        } else {
            // An empty page means the oldest comment has been reached.
            hasMore = event.getResponse().CommentInfos.size() > 0;
            if (event.getSender().equals(refreshSender)) {
                // Cleared only once the new page is here, so a failed refresh keeps the list.
                comments.clear();
            }
            for (LstAppCommentInfo comment : event.getResponse().CommentInfos) {
                // addComment skips ids already present, so a page that overlaps the cursor comment
                // adds no duplicate. For example, with ids 90 down to 81 loaded, load-more sends
                // LastId 81.
                adapter.addComment(comment);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onResponseError(GetCommentsErrorEvent event) {
        if (!event.getSender().equals(refreshSender) && !event.getSender().equals(loadmoreSender)) {
            return;
        }
        if (event.getSender().equals(loadmoreSender)) {
            listview.onLoadmoreComplete();
        } else {
            listview.onRefreshComplete();
        }
        loading = false;
        // Paging stays off until a successful non-empty page sets hasMore again, for example after
        // a pull-to-refresh.
        hasMore = false;
        ToastUtils.showToast(getBaseContext(), Config.NetErrorGetFail);
    }

    /**
     * Points the input at the comment with this id, so the next comment is a reply to it.
     */
    private void replyToComment(int commentId) {
        // CommentId is unboxed to compare with the int; with no match, the current reply target
        // stays as it is.
        for (LstAppCommentInfo comment : comments) {
            if (comment.CommentId == commentId) {
                sendcommentContent.setNameAndId(comment.Author, comment.CommentId);
            }
        }
    }

    public void sendComment() {
        // Without a thread id there is nothing to post to, so the click is ignored silently.
        if (threadId == 0) {
            return;
        }
        String content = sendcommentContent.getText().toString();
        // Only the trimmed text is checked for emptiness; the text is sent untrimmed.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showToast(this, "请填写评论内容");
            return;
        }
        // Both PubComment handlers dismiss this progress dialog.
        activityHelper.showProgress("提交中...");
        com.galratro.android.api.pubcomment.Request request = new com.galratro.android.api.pubcomment.Request();
        request.Content = content;
        request.ThreadId = threadId;
        // Null unless a comment was picked through replyToComment.
        request.ReCommentId = sendcommentContent.getReplyCommentid();
        // Shares the plain sender with GetThread; the two replies are told apart by their event
        // types.
        VolleyQueues.requestQueue.add(ApiAdapter.PubComment(sender, request));
    }

    @Subscribe
    public void onCommentResponseSuccess(PubCommentSuccessEvent event) {
        if (!event.getSender().equals(sender)) {
            return;
        }
        // The progress is dismissed before the status check, so it closes on failure too.
        activityHelper.dismissProgress();
        if (event.getResponse().StatusCode != 1) {
            ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
            new AuthErrorHandler(this).handleResponse(event.getResponse());
        } else {
            ToastUtils.showToast(getBaseContext(), "评论成功");
            sendcommentContent.setText("");
            // Clearing the reply target makes the next comment a top-level one.
            sendcommentContent.setNameAndId(null, null);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(sendcommentContent.getWindowToken(), 0);
            if (event.getResponse().CommentInfo != null) {
                // The server's copy of the new comment goes on top without a reload.
                adapter.prependComment(event.getResponse().CommentInfo);
                // A null count is left as it is; otherwise the header is rebound to show the
                // increment.
                if (thread != null && thread.CommentCount != null) {
                    thread.CommentCount += 1;
                    bindHeader();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onCommentResponseError(PubCommentErrorEvent event) {
        if (event.getSender().equals(sender)) {
            activityHelper.dismissProgress();
            ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
        }
    }

    /**
     * The like state and count change at once and the request is sent afterwards, as the feeds
     * do for threads. A user who is not logged in gets only a toast.
     */
    public void toggleLike(LstAppCommentInfo comment, View v) {
        // toggleLike is only reached through the row's like layout, which getView passes in as v.
        if (!AuthTicket.isLogined()) {
            ToastUtils.showToast(this, "请先登录");
            return;
        }
        // A null count counts as 0; for example, null and not liked becomes 1, and liked with 3
        // becomes 2.
        int likeCount = comment.LikeCount == null ? 0 : comment.LikeCount;
        if (comment.IwasLike != null && comment.IwasLike) {
            comment.IwasLike = false;
            comment.LikeCount = likeCount - 1;
            com.galratro.android.api.unlikeComment.Request request = new com.galratro.android.api.unlikeComment.Request();
            request.id = comment.CommentId;
            VolleyQueues.requestQueue.add(ApiAdapter.UnLikeComment(sender, request));
        } else {
            comment.IwasLike = true;
            comment.LikeCount = likeCount + 1;
            com.galratro.android.api.likeComment.Request request = new com.galratro.android.api.likeComment.Request();
            request.id = comment.CommentId;
            VolleyQueues.requestQueue.add(ApiAdapter.LikeComment(sender, request));
        }
        // Only the clicked layout is redrawn; the model is changed too, so rows built later show
        // the same state.
        bindLike(comment, v);
    }

    /**
     * v holds the like icon and count, as the row's like layout does.
     */
    private void bindLike(LstAppCommentInfo comment, View v) {
        TextView likeCountText = (TextView) v.findViewById(R.id.likecount);
        ImageView likeImage = (ImageView) v.findViewById(R.id.imageLike);
        // Null counts show as 0, the same as in toggleLike.
        likeCountText.setText("" + (comment.LikeCount == null ? 0 : comment.LikeCount));
        if (comment.IwasLike != null && comment.IwasLike) {
            likeImage.setImageResource(R.mipmap.ico03);
        } else {
            likeImage.setImageResource(R.mipmap.ico02);
        }
    }

    @Subscribe
    public void onBack(BackEvent event) {
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Voice playback stops when the screen leaves the foreground.
        PlaybackManager.release();
        // Released before super.onPause, so voice playback stops as the screen leaves the
        // foreground.
        super.onPause();
    }

    /**
     * Reads the activity's thread and comments fields directly; any change to the comments list
     * needs notifyDataSetChanged afterwards.
     */
    public class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row 0 is the thread; comment i shows at row i + 1.
            return comments.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Row 0 returns null until a thread is known.
            return position == 0 ? thread : comments.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void addComment(LstAppCommentInfo comment) {
            // A linear scan on CommentId with equals; a duplicate is dropped and the first copy is
            // kept in its place.
            for (LstAppCommentInfo comment2 : comments) {
                if (comment2.CommentId.equals(comment.CommentId)) {
                    return;
                }
            }
            comments.add(comment);
        }

        /**
         * Puts a just-posted comment on top, unless a page has already delivered it.
         */
        public void prependComment(LstAppCommentInfo comment) {
            for (LstAppCommentInfo comment2 : comments) {
                if (comment2.CommentId.equals(comment.CommentId)) {
                    return;
                }
            }
            comments.add(0, comment);
        }

        /**
         * 0 for an empty list, otherwise the lowest CommentId loaded.
         */
        public int getMinCommentId() {
            // For example, ids 95, 93 and 90 return 90, the cursor for the next older page.
            if (comments.size() == 0) {
                return 0;
            }
            int ret = Integer.MAX_VALUE;
            for (LstAppCommentInfo comment2 : comments) {
                ret = comment2.CommentId < ret ? comment2.CommentId : ret;
            }
            return ret;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are not passed on, since the framework's observer list throws on
            // null.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row 0 always returns the same headerView instance, and convertView is never reused.
            if (position == 0) {
                // Until the thread arrives, row 0 is an empty view of no height.
                return thread == null ? new View(ThreadDetailActivity.this) : headerView;
            }
            final LstAppCommentInfo comment = comments.get(position - 1);
            // Every comment row is inflated fresh, so no state from a recycled row can carry over.
            View row = getLayoutInflater().inflate(R.layout.lst_qacomment, null);
            View.OnClickListener replyListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyToComment(comment.CommentId);
                }
            };
            // A tap on the row or on its text picks this comment as the reply target.
            row.setOnClickListener(replyListener);

            ImageView headImage = (ImageView) row.findViewById(R.id.thread_head);
            TextView nameText = (TextView) row.findViewById(R.id.thread_name);
            TextView timeText = (TextView) row.findViewById(R.id.thread_timeandphone);
            TextView contentText = (TextView) row.findViewById(R.id.thread_content);
            View likeLayout = row.findViewById(R.id.layoutLike);

            int headImageSize = getResources().getDimensionPixelSize(R.dimen.thread_head_width);
            ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, comment.Head, headImage,
                    R.mipmap.defaultavatar, R.mipmap.defaultavatar, headImageSize);
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.openUserProfile(comment.Author);
                }
            });
            nameText.setText(comment.Author);
            if (comment.IsVerify != null && comment.IsVerify) {
                nameText.setCompoundDrawables(null, null, verifiedIcon, null);
            } else {
                nameText.setCompoundDrawables(null, null, null, null);
            }
            if (!TextUtils.isEmpty(comment.ReplyAuthorName)) {
                // A reply shows as "own text//回复@name"; the mention opens that user's page.
                MentionTextHelper.setMentionText(contentText, comment.Content + "//" + "回复@" + comment.ReplyAuthorName);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                contentText.setText(comment.Content);
                contentText.setMovementMethod(null);
            }
            contentText.setOnClickListener(replyListener);
            timeText.setText(DateFormatter.formatRelative(comment.PubDate));

            // likeLayout holds the likecount and imageLike views that bindLike looks up, and the
            // same layout reaches toggleLike as v.
            bindLike(comment, likeLayout);
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLike(comment, v);
                }
            });
            return row;
        }
    }
}
