/*
 * Shows the comments of one article, whose id arrives as the "id" intent extra, in a
 * pull-to-refresh list that also loads further pages. Requests go onto the Volley queue tagged
 * "REFRESH" or "LOADMORE", and the replies come back as bus events that update the comments list.
 * The ArrayAdapter wraps that same list, so changes made through either are seen by both.
 * isLoading and hasMore together decide whether another page may be requested.
 */
package com.galratro.android.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.getGxsComments.GetGxsCommentsErrorEvent;
import com.galratro.android.api.getGxsComments.GetGxsCommentsSuccessEvent;
import com.galratro.android.api.getGxsComments.Request;
import com.galratro.android.dtos.LstGxsComment;
import com.galratro.android.events.BackEvent;
import com.galratro.android.utils.MentionTextHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class GxsCommentsActivity extends BaseActivity {
    @Bind(R.id.listview)
    PullToRefreshLoadMoreListView listview;

    GxsCommentAdapter commentAdapter;
    List<LstGxsComment> comments = new ArrayList<>();
    /**
     * isLoading is true while a request is pending; hasMore drops to false on any error, a status
     * other than 1, a null list or an empty page.
     */
    boolean isLoading = false, hasMore = true;
    int articleId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gxs_comments);
        ButterKnife.bind(this);

        setupToolbar();
        // setCompoundDrawables shows nothing unless the drawable has bounds, so the verified icon
        // is given its minimum size once here and then shared by every row.
        verifiedIcon = getResources().getDrawable(R.mipmap.v1);
        verifiedIcon.setBounds(0, 0, verifiedIcon.getMinimumWidth(),
                verifiedIcon.getMinimumHeight());
        // With no "id" extra the article id is 0, and that 0 is sent with every request.
        articleId = getIntent().getIntExtra("id", 0);
        commentAdapter = new GxsCommentAdapter(getBaseContext(), comments);
        listview.setAdapter(commentAdapter);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoading = true;
                String time = DateUtils.formatDateTime(getBaseContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                listview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                listview.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);

                Request request = new Request();
                // LastId 0 matches getMinCommentId's result for an empty list; the REFRESH tag
                // makes the reply replace the comments instead of adding to them.
                request.LastId = 0;
                request.ArticleId = articleId;
                VolleyQueues.requestQueue.add(ApiAdapter.GetGxsComments("REFRESH", request));

            }
        });

        listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
            @Override
            public void loadMore(PullToRefreshLoadMoreListView loadmoreListView) {
                isLoading = true;
                Request request = new Request();
                request.ArticleId = articleId;
                request.LastId = commentAdapter.getMinCommentId();
                VolleyQueues.requestQueue.add(ApiAdapter.GetGxsComments("LOADMORE", request));

            }
        });

        listview.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {
            @Override
            public boolean hasMore() {
                // Load-more runs only while more pages are expected and no request is pending, so
                // two requests never overlap through this path.
                return hasMore && !isLoading;
            }
        });

        listview.autoLoadMore();
    }

    Drawable verifiedIcon;

    /**
     * Extends the raw ArrayAdapter around the activity's comments list. add and getItem go through
     * the id check and a direct list lookup, while inherited methods such as clear and getCount
     * act on the same list.
     */
    public class GxsCommentAdapter extends ArrayAdapter {

        @Override
        public void add(Object object) {
            addComment((LstGxsComment) object);
        }

        @Override
        public Object getItem(int position) {
            return getComment(position);
        }

        public LstGxsComment getComment(int position) {
            return comments.get(position);
        }

        public GxsCommentAdapter(Context context, List<LstGxsComment> comments) {
            super(context, R.layout.lst_gxscomment, comments);
        }


        /**
         * Drops the new comment if one with an equal id is already held, so two comments whose ids
         * are both null count as the same. It does not notify; the caller does so after the batch.
         */
        public void addComment(LstGxsComment comment) {

            for (LstGxsComment existingComment :
                    GxsCommentsActivity.this.comments) {
                // ids are boxed, so compare by value
                if (existingComment.GxsArticleCommetId != null
                        ? existingComment.GxsArticleCommetId.equals(comment.GxsArticleCommetId)
                        : comment.GxsArticleCommetId == null) {
                    return;
                }
            }
            comments.add(comment);
        }

        /**
         * Returns the smallest comment id held, e.g. 37 for ids 52, 40 and 37, which load-more
         * sends as LastId. An empty list gives 0 rather than Integer.MAX_VALUE.
         */
        public int getMinCommentId() {
            int id = 0;
            if (comments.size() == 0) {
                id = 0;
            } else {
                id = Integer.MAX_VALUE;
                for (LstGxsComment comment : comments) {
                    id = comment.GxsArticleCommetId < id ? comment.GxsArticleCommetId : id;
                }
            }

            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LstGxsComment comment = getComment(position);
            // Recycled rows are reused, but their views are looked up again on every bind.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lst_gxscomment, null);
            }
            // The tag records the id of the comment now shown; String.valueOf turns a null id into
            // the text "null".
            convertView.setTag(String.valueOf(comment.GxsArticleCommetId));
            ImageView headImage = (ImageView) convertView.findViewById(R.id.thread_head);
            TextView nameView = (TextView) convertView.findViewById(R.id.thread_name);
            TextView timeAndPhoneView = (TextView) convertView.findViewById(R.id.thread_timeandphone);
            TextView content = (TextView) convertView.findViewById(R.id.thread_content);
            int width = getResources().getDimensionPixelSize(R.dimen.thread_head_width);
            ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, comment.Head, headImage, R.mipmap.defaultavatar, R.mipmap.defaultavatar, width);

            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar opens the commenter's profile by member name through navigator.
                    navigator.openUserProfile(comment.MemberName);

                }
            });
            nameView.setText(comment.MemberName);
            // The icon is set or removed every time because the row may be recycled from a
            // verified commenter.
            if (comment.IsVerify)
                nameView.setCompoundDrawables(null, null, verifiedIcon, null);
            else
                nameView.setCompoundDrawables(null, null, null, null);

            if (!TextUtils.isEmpty(comment.ReplyMemberName)) {
                // A reply is shown as a mention of the replied member, a colon and the content.
                // The text is emptied first so nothing from a recycled row remains before the
                // mention is written and the rest appended.
                content.setText("");
                MentionTextHelper.setMentionText(content, "回复@" + comment.ReplyMemberName);
                content.append("：" + comment.Content);
                // LinkMovementMethod lets clickable spans in the text take taps; plain rows set it
                // back to null so a recycled row does not keep it.
                content.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                content.setText(comment.Content);
                content.setMovementMethod(null);
            }

            timeAndPhoneView.setText(DateFormatter.format(comment.Pubdate.getTime()));
            return convertView;
        }


    }

    @Subscribe
    public void onResponseSuccess(GetGxsCommentsSuccessEvent event) {
        // The pending flag and the progress UI are reset before the status check, so the list
        // stops spinning even on an error status.
        isLoading = false;
        if (event.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        } else {
            listview.onLoadmoreComplete();
        }
        if (event.getResponse().StatusCode != 1) {
            hasMore = false;
        } else {
            if (event.getResponse().Comments == null)
                hasMore = false;
            else {
                hasMore = event.getResponse().Comments.size() > 0;
                // ArrayAdapter.clear empties the list given to its constructor, which is comments
                // itself. It runs only after a status 1 reply with a non-null list, so a failed
                // refresh keeps the shown rows.
                if (event.getSender().equals("REFRESH")) commentAdapter.clear();
                for (LstGxsComment comment :
                        event.getResponse().Comments) {
                    commentAdapter.addComment(comment);
                }
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onResponseError(GetGxsCommentsErrorEvent event) {
        if (event.getSender().equals("LOADMORE")) {
            listview.onLoadmoreComplete();
        } else {
            listview.onRefreshComplete();
        }
        isLoading = false;
        // Any failure blocks load-more until a later success reply carries comments.
        hasMore = false;
    }

    @Subscribe
    public void onBack(BackEvent event) {
        // Finishes only when ActivityChecker.isActivityActive returns true for this activity.
        if (ActivityChecker.isActivityActive(this))
            finish();
    }
}
