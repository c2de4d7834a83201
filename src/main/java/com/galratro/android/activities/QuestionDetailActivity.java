/*
 * Shows one question, taken from the launching Intent extras "question" and "target", as a fixed
 * header row above a paged list of comments, and lets the user post comments or replies.
 * Pull-to-refresh asks for a page with LastId 0 and sender "REFRESH"; load-more asks for the page
 * after the smallest loaded comment id with sender "LOADMORE". Otto @Subscribe handlers receive
 * the results and merge them into the shared comments list that CommentAdapter draws from. The
 * header button starts AnwserActivity, deletes the answer or cancels the question, depending on
 * whether the user is the question's target or its asker; the success events update the question
 * object and rebind the header. The loading and hasMore flags decide whether the list may ask for
 * another page.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.GetQaComments.GetQaCommentsErrorEvent;
import com.galratro.android.api.GetQaComments.GetQaCommentsSuccessEvent;
import com.galratro.android.api.GetQaComments.Request;
import com.galratro.android.api.anwser.AnwserSuccessEvent;
import com.galratro.android.api.cancelQuestion.CancelQuestionErrorEvent;
import com.galratro.android.api.cancelQuestion.CancelQuestionSuccessEvent;
import com.galratro.android.api.deleteAnwser.DeleteAnwserErrorEvent;
import com.galratro.android.api.deleteAnwser.DeleteAnwserSuccessEvent;
import com.galratro.android.api.pubAskComment.PubAskCommentErrorEvent;
import com.galratro.android.api.pubAskComment.PubAskCommentSuccessEvent;
import com.galratro.android.VolleyQueues;
import com.galratro.android.dtos.LstQaComment;
import com.galratro.android.dtos.LstQaQuestion;
import com.galratro.android.dtos.LstQatarget;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.events.BackEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.models.CurrUser;
import com.galratro.android.utils.AuthErrorHandler;
import com.galratro.android.utils.MentionTextHelper;
import com.galratro.android.utils.PlaybackManager;
import com.galratro.android.views.MediaItemView;
import com.galratro.android.views.ReplyEditText;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailActivity extends BaseActivity {
    @Bind(R.id.listview)

    PullToRefreshLoadMoreListView listview;
    @Bind(R.id.sendcommentContent)

    ReplyEditText sendcommentContent;
    @Bind(R.id.sendComment)
    ImageView sendComment;

    /**
     * Bounds are set once in onCreate because setCompoundDrawables draws a drawable using its
     * existing bounds.
     */
    Drawable verifiedIcon;
    /**
     * Inflated once by bindHeader and reused, so later rebinds update the same view that the
     * adapter returns for position 0.
     */
    View headerView = null;
    /**
     * Shared by the adapter, replyToComment and the response handlers; server pages are appended,
     * a newly posted comment is prepended, and adapter positions are offset by one for the header.
     */
    List<LstQaComment> comments = new ArrayList<>();

    LstQaQuestion question;
    LstQatarget target;
    CommentAdapter adapter = null;
    /**
     * True from the moment a page request is queued until its success or error handler runs; while
     * it is true the load-more validator refuses another page.
     */
    boolean loading = false;
    /**
     * Cleared by an empty page, a non-1 status, a null Comments list or any error, and set back to
     * true only by a later successful page that holds comments.
     */
    boolean hasMore = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        ButterKnife.bind(this);
        setupToolbar();
        // Both extras must be present: bindHeader dereferences question at once and reads
        // target.Name whenever the question is answered.
        target = (LstQatarget)getIntent().getSerializableExtra("target");
        question = (LstQaQuestion)getIntent().getSerializableExtra("question");
        verifiedIcon = getResources().getDrawable(R.mipmap.v1);
        verifiedIcon.setBounds(0, 0, verifiedIcon.getMinimumWidth(), verifiedIcon.getMinimumHeight());
        // The header must exist before the adapter is attached, because getView returns headerView
        // for position 0.
        bindHeader();
        adapter = new CommentAdapter();
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loading = true;
                String label = DateUtils.formatDateTime(getBaseContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                listview.getLoadingLayoutProxy().setRefreshingLabel(
                        "正在刷新");// 刷新时
                listview.getLoadingLayoutProxy()
                        .setPullLabel("下拉刷新");// 刚下来时，显示的提示
                listview.getLoadingLayoutProxy().setReleaseLabel(
                        "释放开始刷新");// 下来达到一定距离时，显示的提示
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + label);
                // A refresh asks for the first page with LastId 0, whatever is already loaded; the
                // "REFRESH" sender comes back on the event so the handler can clear the list and
                // end the right spinner.
                Request request = new Request();
                request.QuestionId = question.QuestionId;
                request.PageSize = 20;
                request.LastId = 0;
                VolleyQueues.requestQueue.add(ApiAdapter.GetQaComments("REFRESH", request));
            }
        });
        listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
            @Override
            public void loadMore(PullToRefreshLoadMoreListView baseListView) {
                loading = true;
                Request request = new Request();
                request.QuestionId = question.QuestionId;
                request.PageSize = 20;
                // Pages continue below the smallest id held, e.g. ids 15, 12 and 9 give LastId 9;
                // with an empty list getMinCommentId returns 0, the same value a refresh sends.
                request.LastId = adapter.getMinCommentId();
                VolleyQueues.requestQueue.add(ApiAdapter.GetQaComments("LOADMORE", request));
            }
        });
        // Load-more is allowed only when the last page held comments and no request is in flight,
        // so a running refresh also blocks load-more.
        listview.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {
            @Override
            public boolean hasMore() {
                return hasMore && !loading;
            }
        });
        listview.autoLoadMore();
    }

    /**
     * Used only to look up the header's child views; bindHeader builds a new holder on each call
     * and repeats the lookups on the same headerView.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;

        TextView nameView;
        TextView timeView;
        TextView contentView;
        TextView answerTitle;
        TextView answerContent;
        TextView answerButton;
        LinearLayout voiceWrap;


        public DetailViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView)itemView.findViewById(R.id.thread_head);

            nameView = (TextView) itemView.findViewById(R.id.thread_name);
            timeView = (TextView)itemView.findViewById(R.id.thread_timeandphone);
            contentView = (TextView)itemView.findViewById(R.id.thread_content);
            answerTitle = (TextView)itemView.findViewById(R.id.anwsertitle);
            answerContent = (TextView)itemView.findViewById(R.id.anwsercontent);
            answerButton = (TextView)itemView.findViewById(R.id.anwserbutton);
            voiceWrap = (LinearLayout) itemView.findViewById(R.id.voicewarp);

        }
    }
    /**
     * Rebuilds every header field from the current question, so it is called from onCreate and
     * again whenever an answer is added or removed.
     */
    private void bindHeader(){

        LayoutInflater inflater = getLayoutInflater();
        if (headerView == null) {
            headerView = inflater.inflate(R.layout.widget_question, null);
        }
        DetailViewHolder holder = new DetailViewHolder(headerView);
        holder.nameView.setText(question.AskMemberUsername);
        if(question.AskMemberIsVerify) {
            holder.nameView.setCompoundDrawables(null, null, verifiedIcon, null);
        }else {
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
        holder.timeView.setText(DateFormatter.formatRelative(question.AskDate));
        holder.contentView.setText(question.Question);

        // An answered question whose text is empty, such as an audio-only answer, keeps the title
        // but hides the text view.
        if(question.IsAnwsered){
            holder.answerTitle.setText(target.Name + "回答:");
            if(TextUtils.isEmpty(question.Anwser)){
                holder.answerContent.setText("");
                holder.answerContent.setVisibility(View.GONE);
            }else {
                holder.answerContent.setText(question.Anwser);
                holder.answerContent.setVisibility(View.VISIBLE);
            }
        }else{
            holder.answerTitle.setText("暂未回答");
            holder.answerContent.setText("");
            holder.answerContent.setVisibility(View.GONE);
        }

        // Three modes: the question's target sees "answer" or "withdraw answer", the logged-in
        // asker sees "withdraw", and everyone else gets no button.
        if(question.TargetIstMe){
            holder.answerButton.setVisibility(View.VISIBLE);
            if(question.IsAnwsered){
                holder.answerButton.setText("撤销回答");
                holder.answerButton.setTag(question);
            }else {
                holder.answerButton.setText("回答");
                holder.answerButton.setTag(question);
            }
        }else if(AuthTicket.isLogined() && CurrUser.getCurrUser() != null && CurrUser.getCurrUser().UserId != null && CurrUser.getCurrUser().UserId == question.AskMemberId) {
            holder.answerButton.setVisibility(View.VISIBLE);
            holder.answerButton.setText("撤销");
            holder.answerButton.setTag(question);
        }else {
            holder.answerButton.setVisibility(View.GONE);
        }
        // The listener reads question when clicked rather than when bound, and it repeats the same
        // branches as the display code, so the action always matches the current state.
        holder.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(question.TargetIstMe){
                    if(question.IsAnwsered){
                        deleteAnswer();
                    }else {
                        startAnswerActivity();
                    }
                }else if(AuthTicket.isLogined() && CurrUser.getCurrUser() != null && CurrUser.getCurrUser().UserId != null && CurrUser.getCurrUser().UserId == question.AskMemberId) {
                    cancelQuestion();
                }
            }
        });

        // removeAllViews runs first so that rebinding after a new answer does not stack a second
        // player in the wrapper.
        if(question.IsAnwsered && question.IsAudio) {
            holder.voiceWrap.setVisibility(View.VISIBLE);
            holder.voiceWrap.removeAllViews();
            MediaItem item = new MediaItem();
            item.Url = question.AudioUrl;
            item.Length = question.AudioLength;
            item.Type = 2;
            MediaItemView mediaItemView = new MediaItemView(this);
            mediaItemView.setData(item);
            holder.voiceWrap.addView(mediaItemView);
            // The params are read after addView because the LinearLayout assigns them then; weight
            // 1 with width 0 makes the player fill the free width.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mediaItemView.getLayoutParams();
            params.weight = 1;
            params.width = 0;

        }else {
            holder.voiceWrap.setVisibility(View.GONE);
        }
        ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, question.AskMemberHead , holder.avatar, R.mipmap.defaultavatar, R.mipmap.defaultavatar, 100);
    }

    /**
     * Passes both objects on; the outcome comes back as an AnwserSuccessEvent, which is matched by
     * QuestionId.
     */
    public void startAnswerActivity(){
        Intent intent = new Intent(this, AnwserActivity.class);
        intent.putExtra("question", question);
        intent.putExtra("target", target);
        startActivity(intent);
    }
    /**
     * The sender is the local class name, so the delete handlers ignore events sent for other
     * screens; both of them dismiss this progress dialog.
     */
    public void deleteAnswer(){
        activityHelper.showProgress("正在撤销");
        com.galratro.android.api.deleteAnwser.Request request = new com.galratro.android.api.deleteAnwser.Request();
        request.questionid = question.QuestionId;
        VolleyQueues.requestQueue.add(ApiAdapter.DeleteAnwser(getLocalClassName(), request));
    }
    @Subscribe
    public void onResponseSuccess(GetQaCommentsSuccessEvent event){
        loading = false;

        if(event.getSender().equals("REFRESH")){
            listview.onRefreshComplete();
        }else {
            listview.onLoadmoreComplete();
        }
        if (event.getResponse().StatusCode != 1) {
            hasMore = false;
        } else if (event.getResponse().Comments == null) {
            hasMore = false;
        } else {
            hasMore = event.getResponse().Comments.size() > 0;

            if(event.getSender().equals("REFRESH")){
                // Only a successful refresh clears the list, before merging, so comments that are
                // gone disappear; a failed refresh leaves the old comments in place.
                comments.clear();
            }
            // addComment drops any comment whose id is already listed, so overlapping pages add no
            // duplicate rows.
            for (LstQaComment comment : event.getResponse().Comments) {
                adapter.addComment(comment);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onResponseError(GetQaCommentsErrorEvent event){
        // Any sender other than "LOADMORE" is treated as a refresh; hasMore becomes false, so
        // load-more stays blocked until a refresh returns comments.
        if(event.getSender().equals("LOADMORE")){
            listview.onLoadmoreComplete();
        }else {
            listview.onRefreshComplete();
        }
        loading = false;
        hasMore = false;
    }

    @Subscribe
    public void onAnwserResponseSuccess(AnwserSuccessEvent event){
        // This handler checks no sender and updates only when the event's QuestionId matches this
        // question; IsAudio is taken from whether an audio URL came back.
        if(event.getResponse().StatusCode == 1 && question.QuestionId == event.getResponse().QuestionId){
            question.IsAnwsered = true;
            question.AudioLength = event.getResponse().AudioLength;
            question.AudioUrl = event.getResponse().AudioUrl;
            question.Anwser = event.getResponse().Content;
            question.IsAudio = !TextUtils.isEmpty(event.getResponse().AudioUrl);
            bindHeader();
        }
    }
    @Subscribe
    public void onDeleteAnwserResponseSuccess(DeleteAnwserSuccessEvent event) {
        if(event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(this, event.getResponse().StatusMessage);
            } else {
                // IsAudio is left as it was, but the header shows the voice player only when
                // IsAnwsered and IsAudio are both true, so the player is hidden after the rebind.
                question.IsAnwsered = false;
                question.AudioLength = null;
                question.AudioUrl = null;
                question.Anwser = null;
                bindHeader();
            }
        }
    }
    @Subscribe
    public void onDeleteAnwserResponseError(DeleteAnwserErrorEvent event) {
        if(event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            ToastUtils.showToast(this, Config.NetErrorSendFail);
        }
    }

    /**
     * On success the question is gone, so the success handler closes the screen instead of
     * rebinding.
     */
    public void cancelQuestion(){
        activityHelper.showProgress("正在撤销");
        com.galratro.android.api.cancelQuestion.Request request = new com.galratro.android.api.cancelQuestion.Request();
        request.id = question.QuestionId;
        VolleyQueues.requestQueue.add(ApiAdapter.CancelQuestion(getLocalClassName(), request));
    }

    @Subscribe
    public void onCancelQuestionResponseSuccess(CancelQuestionSuccessEvent event) {
        if(event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(this, event.getResponse().StatusMessage);
            } else {
                finish();
            }
        }
    }
    @Subscribe
    public void onCancelQuestionResponseError(CancelQuestionErrorEvent event) {
        if(event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            ToastUtils.showToast(this, Config.NetErrorSendFail);
        }
    }

    @Subscribe
    public void onBack(BackEvent event){
        // Finishes only when ActivityChecker reports the activity as active.
        if(ActivityChecker.isActivityActive(this)){
            finish();
        }
    }
    /**
     * Position 0 is the question header; positions 1 to n map to comments.get(position - 1), which
     * is why getCount adds one.
     */
    public class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Linear scan by CommentId keeps the list free of duplicates, at the cost of one pass over
         * the list for each inserted comment.
         */
        public void addComment(LstQaComment comment){
            for(LstQaComment listed : comments){
                if(listed.CommentId == comment.CommentId){
                    return;
                }
            }
            comments.add(comment);
        }
        /**
         * Same duplicate check as addComment, but inserts at index 0 so a freshly posted comment
         * appears right under the header.
         */
        public void prependComment(LstQaComment comment){
            for(LstQaComment listed : comments){
                if(listed.CommentId == comment.CommentId){
                    return;
                }
            }
            comments.add(0, comment);
        }

        /**
         * Returns 0 for an empty list, otherwise the minimum id; e.g. ids 40, 17 and 23 give 17,
         * which load-more sends as LastId.
         */
        public int getMinCommentId(){
            int ret = 0;
            if(comments.size() == 0){
                return ret;
            }
            ret = Integer.MAX_VALUE;
            for (LstQaComment comment : comments){
                ret = comment.CommentId < ret ? comment.CommentId : ret;
            }
            return ret;
        }
        /**
         * Null observers are ignored rather than passed to the base class, whose observable throws
         * on a null observer.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = null;
            Log.d(localClassName, "position:" + position );
            if(position == 0) {
                row = headerView;
            }else{
                final LstQaComment comment = comments.get(position - 1);
                row = getLayoutInflater().inflate(R.layout.lst_qacomment, null);
                row.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String tag = v.getTag().toString();
                        replyToComment(Integer.valueOf(tag));
                    }
                });
                // The tag carries the CommentId as a string, which the row's click listener parses
                // back to choose the reply target.
                row.setTag(String.valueOf(comment.CommentId));

                ImageView thread_head = (ImageView) row.findViewById(R.id.thread_head);
                TextView thread_name = (TextView) row.findViewById(R.id.thread_name);
                TextView thread_timeandphone = (TextView) row.findViewById(R.id.thread_timeandphone);
                TextView thread_content = (TextView) row.findViewById(R.id.thread_content);
                TextView likecount = (TextView) row.findViewById(R.id.likecount);
                ImageView imageLike = (ImageView) row.findViewById(R.id.imageLike);
                row.findViewById(R.id.layoutLike);

                // The avatar size comes from a dimension resource, while the header avatar passes
                // a fixed 100.
                int userHeadWidth = getResources().getDimensionPixelSize(R.dimen.thread_head_width);
                ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, comment.CommentMemberHead , thread_head, R.mipmap.defaultavatar, R.mipmap.defaultavatar, userHeadWidth);
                thread_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigator.openUserProfile(comment.CommentMemberUsername);
                    }
                });

                thread_name.setText(comment.CommentMemberUsername);
                if(comment.CommentMemberIsVerify) {
                    thread_name.setCompoundDrawables(null, null, verifiedIcon, null);
                }else {
                    thread_name.setCompoundDrawables(null, null, null, null);
                }
                if(comment.IsReply){
                    // Reply rendering is the comment text, "//回复@" and the replied user's name
                    // passed through MentionTextHelper, then "：" and the quoted text;
                    // LinkMovementMethod makes the mention spans clickable.
                    MentionTextHelper.setMentionText(thread_content, comment.CommentContent +  "//" + "回复@" + comment.ReCommentMemberUsername);
                    thread_content.append("：" + comment.ReCommentContent);
                    thread_content.setMovementMethod(LinkMovementMethod.getInstance());
                }else {
                    thread_content.setText(comment.CommentContent);
                    // Plain comments get no movement method, so their text is not treated as
                    // links.
                    thread_content.setMovementMethod(null);
                }
                // The text view carries the same id tag, so tapping the text also starts a reply
                // to that comment.
                thread_content.setTag(String.valueOf(comment.CommentId));
                thread_content.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        String tag = v.getTag().toString();
                        replyToComment(Integer.valueOf(tag));
                    }
                });
                thread_timeandphone.setText(DateFormatter.formatRelative(comment.CommentDate));
            }

            return row;
        }
    }

    /**
     * Puts the matching comment's author and id into the input box as the reply target; an id with
     * no match leaves the box unchanged.
     */
    private void replyToComment(int commentId){
        for(LstQaComment comment : comments){
            if(comment.CommentId == commentId){
                sendcommentContent.setNameAndId(comment.CommentMemberUsername, comment.CommentId);
            }
        }
    }

    @OnClick(R.id.sendComment)
    public void onClick() {
        // question comes from the Intent extras; a null question makes the send button do nothing.
        if(question == null){
            return;
        }
        //提交评论
        String content = sendcommentContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "请填写评论内容");
            return;
        }
        activityHelper.showProgress("提交中...");
        com.galratro.android.api.pubAskComment.Request request = new com.galratro.android.api.pubAskComment.Request();
        request.Content = content;
        request.QuestionId = question.QuestionId;
        // The reply id is whatever replyToComment last stored in the input box.
        request.ReplyCommentId = sendcommentContent.getReplyCommentid();
        VolleyQueues.requestQueue.add(ApiAdapter.PubAskComment(getLocalClassName(), request));
    }

    @Subscribe
    public void onCommentResponseSuccess(PubAskCommentSuccessEvent event) {
        // The dialog is dismissed before the status is checked, so it closes on both outcomes.
        activityHelper.dismissProgress();
        if (event.getResponse().StatusCode != 1) {
            ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
            // A failed post shows the server message and then hands the response to
            // AuthErrorHandler.
            new AuthErrorHandler(this).handleResponse(event.getResponse());
        } else {
            ToastUtils.showToast(getBaseContext(), "评论成功");
            sendcommentContent.setText("");
            // Clears the input and hides the keyboard; the returned comment, if any, is prepended
            // at once without reloading the list.
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(sendcommentContent.getWindowToken(), 0); //强制隐藏键盘
            if(event.getResponse().Comment != null){
                adapter.prependComment(event.getResponse().Comment);
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Subscribe
    public void onCommentResponseError(PubAskCommentErrorEvent event) {
        activityHelper.dismissProgress();
        ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
    }
    @Override
    protected void onPause() {
        // Releases the shared PlaybackManager before the activity pauses.
        PlaybackManager.release();
        super.onPause();
    }
}
