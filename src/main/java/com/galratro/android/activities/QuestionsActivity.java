/*
 * Shows one Q&A target's header and a paged, pull-to-refresh list of the questions asked of it,
 * and lets the viewer ask, answer, withdraw or like questions. Requests go into Volley queues
 * through ApiAdapter, and replies come back as Otto events to the @Subscribe methods. Those
 * methods update the shared questions list and then tell QuestionAdapter to redraw. Paging state
 * lives in pageIndex, total, loading and loadFailed: the refresh, load-more and hasMore callbacks
 * read it, and the response handlers set it. A sender string on each request lets a handler tell
 * refresh results from load-more results and skip delete or cancel replies sent for other screens.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.anwser.AnwserSuccessEvent;
import com.galratro.android.api.cancelQuestion.CancelQuestionErrorEvent;
import com.galratro.android.api.cancelQuestion.CancelQuestionSuccessEvent;
import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.deleteAnwser.DeleteAnwserErrorEvent;
import com.galratro.android.api.deleteAnwser.DeleteAnwserSuccessEvent;
import com.galratro.android.api.getQuestions.GetQuestionsErrorEvent;
import com.galratro.android.api.getQuestions.GetQuestionsSuccessEvent;
import com.galratro.android.api.getQuestions.Request;
import com.galratro.android.api.getQuestions.Response;
import com.galratro.android.dtos.LstQaQuestion;
import com.galratro.android.dtos.LstQatarget;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.NewQuestionedEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.models.CurrUser;
import com.galratro.android.utils.AuthErrorHandler;
import com.galratro.android.utils.PlaybackManager;
import com.galratro.android.views.MediaItemView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class QuestionsActivity extends BaseActivity {
    @Bind(R.id.targetname)
    TextView targetname;
    @Bind(R.id.targetdes)
    TextView targetdes;
    @Bind(R.id.targetHead)
    ImageView targetHead;
    @Bind(R.id.listview)
    PullToRefreshLoadMoreListView listview;

    QuestionAdapter adapter;
    /**
     * Backing data for QuestionAdapter; each response handler that adds, removes or edits entries
     * calls notifyDataSetChanged afterward.
     */
    List<LstQaQuestion> questions = new ArrayList<>();
    /**
     * Target read from the launching intent; it is passed along to every screen opened from here.
     */
    LstQatarget target;
    /**
     * Set by any failed page request and cleared only when a pull-to-refresh starts, so after a
     * failure load-more stays disabled until the user refreshes.
     */
    boolean loadFailed = false;
    /**
     * True while a page request is pending, which makes hasMore reject further load-more triggers
     * until a success or error handler resets it.
     */
    boolean loading = false;
    Drawable verifiedIcon;
    /**
     * Last page the server reported as loaded; 0 means none yet, and load-more asks for pageIndex
     * + 1.
     */
    int pageIndex = 0;
    /**
     * Total question count from the last successful response; it starts at Integer.MAX_VALUE so
     * the first hasMore check passes before any count is known.
     */
    int total = Integer.MAX_VALUE;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.sendcommentContent)
    TextView sendcommentContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        ButterKnife.bind(this);

        // Given explicit bounds because setCompoundDrawables, used in getView, draws nothing for a
        // drawable whose bounds are unset.
        verifiedIcon = getResources().getDrawable(R.mipmap.v1);
        verifiedIcon.setBounds(0, 0, verifiedIcon.getMinimumWidth(), verifiedIcon.getMinimumHeight());

        // The launching intent must carry a serializable LstQatarget under "target"; the lines
        // below dereference it directly.
        target = (LstQatarget) this.getIntent().getSerializableExtra("target");
        targetname.setText(target.Name);
        targetdes.setText(target.Description);
        ImageHelper.loadImage(VolleyQueues.secondaryRequestQueue, target.Photo, targetHead, R.mipmap.transparentimg, R.mipmap.transparentimg);
        // The prompt gets a coin-cost suffix only when Price is positive, e.g. Price 5 shows a
        // cost of 5 and Price 0 shows the bare prompt.
        sendcommentContent.setText("输入问题，发起提问" + (target.Price > 0 ? ("（消耗星球币" + target.Price + "）") : ""));
        adapter = new QuestionAdapter();
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing loadFailed here is the only path that re-enables load-more after a
                // failed request.
                loading = true;
                loadFailed = false;
                String label = DateUtils.formatDateTime(
                        getBaseContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                listview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                listview.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshQuestions();
            }
        });
        listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
            @Override
            public void loadMore(PullToRefreshLoadMoreListView overScrollView) {
                loading = true;
                // loading is set before the request so hasMore turns down repeat triggers while
                // this page is pending.
                loadMoreQuestions();
            }
        });
        listview.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {
            @Override
            public boolean hasMore() {
                // Assumes 20 questions per page. With total 45 there are ceil(45/20) = 3 pages, so
                // load-more is allowed while pageIndex is 0, 1 or 2 and stops once page 3 is
                // loaded.
                return !loadFailed && !loading && Math.ceil((float) total / 20) > pageIndex;
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LstQaQuestion question = (LstQaQuestion) parent.getAdapter().getItem(position);
                Intent intent = new Intent(QuestionsActivity.this, QuestionDetailActivity.class);
                intent.putExtra("question", question);
                intent.putExtra("target", target);
                startActivity(intent);
            }
        });
        listview.autoLoadMore();
    }

    @Subscribe
    public void onNewQuestioned(NewQuestionedEvent event) {
        refreshQuestions();
    }

    /**
     * Always asks for page 1 and tags it "REFRESH", so the success handler replaces the whole list
     * instead of appending.
     */
    private void refreshQuestions() {
        Request req = new Request();
        req.TargetId = target.TargetId;
        req.PageIndex = 1;
        VolleyQueues.requestQueue.add(ApiAdapter.GetQaQuestions("REFRESH", req));
    }

    /**
     * Asks for the page after the last one loaded and tags it "LOADMORE", so the success handler
     * appends the results.
     */
    private void loadMoreQuestions() {
        Request req = new Request();
        req.TargetId = target.TargetId;
        req.PageIndex = pageIndex + 1;
        VolleyQueues.requestQueue.add(ApiAdapter.GetQaQuestions("LOADMORE", req));
    }

    @Subscribe
    public void onResponseSuccess(GetQuestionsSuccessEvent event) {
        loading = false;
        if (event.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        } else {
            listview.onLoadmoreComplete();
        }
        if (event.getResponse().StatusCode != 1) {
            loadFailed = true;
            new AuthErrorHandler(this).handleResponse(event.getResponse());
        } else {
            total = event.getResponse().Total;
            if (event.getSender().equals("REFRESH")) {
                questions.clear();
            }
            // A null Questions array adds nothing, but total and pageIndex are still updated
            // below.
            if (event.getResponse().Questions != null) {
                for (LstQaQuestion question : event.getResponse().Questions) {
                    questions.add(question);
                }
            }
            // pageIndex follows the page the server reports, not the one requested, so after a
            // refresh it matches whatever page the response states.
            pageIndex = event.getResponse().PageIndex;
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe
    public void onResponseError(GetQuestionsErrorEvent event) {
        loadFailed = true;
        if (event.getSender().equals("LOADMORE")) {
            listview.onLoadmoreComplete();
        } else {
            listview.onRefreshComplete();
        }
        loading = false;
    }

    @Subscribe
    public void onBack(BackEvent event) {
        if (ActivityChecker.isActivityActive(this))
            finish();
    }

    @Override
    protected void onPause() {
        PlaybackManager.release();
        super.onPause();
    }

    /**
     * Reached from a row's action button when the viewer is the target and the question is still
     * unanswered.
     */
    public void openAnswerPage(LstQaQuestion question) {
        Intent intent = new Intent(QuestionsActivity.this, AnwserActivity.class);
        intent.putExtra("question", question);
        intent.putExtra("target", target);
        startActivity(intent);
    }

    @Subscribe
    public void onAnwserResponseSuccess(AnwserSuccessEvent event) {
        if (event.getResponse().StatusCode == 1) {
            for (LstQaQuestion question : questions) {
                if (question.QuestionId == event.getResponse().QuestionId) {
                    question.IsAnwsered = true;
                    question.AudioLength = event.getResponse().AudioLength;
                    question.AudioUrl = event.getResponse().AudioUrl;
                    question.Anwser = event.getResponse().Content;
                    question.IsAudio = !TextUtils.isEmpty(event.getResponse().AudioUrl);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Remembers which question the pending delete-answer request is for, because the success
     * handler matches on this field and not on the response; a second delete sent before the first
     * reply overwrites it.
     */
    private LstQaQuestion deletingQuestion = null;

    /**
     * Shows a progress dialog and tags the request with the local class name, so only this
     * activity's handlers act on the reply.
     */
    public void deleteAnswer(LstQaQuestion question) {
        activityHelper.showProgress("正在撤销");
        deletingQuestion = question;
        com.galratro.android.api.deleteAnwser.Request req = new com.galratro.android.api.deleteAnwser.Request();
        req.questionid = question.QuestionId;
        VolleyQueues.requestQueue.add(ApiAdapter.DeleteAnwser(getLocalClassName(), req));
    }

    @Subscribe
    public void onDeleteAnwserResponseSuccess(DeleteAnwserSuccessEvent event) {
        if (event.getSender().equals(this.getLocalClassName())) {
            activityHelper.dismissProgress();
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(this, event.getResponse().StatusMessage);
            } else {
                for (LstQaQuestion question : questions) {
                    if (question.QuestionId == deletingQuestion.QuestionId) {
                        question.IsAnwsered = false;
                        question.AudioLength = null;
                        question.AudioUrl = null;
                        question.Anwser = null;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onDeleteAnwserResponseError(DeleteAnwserErrorEvent event) {
        if (event.getSender().equals(this.getLocalClassName())) {
            activityHelper.dismissProgress();
            ToastUtils.showToast(this, Config.NetErrorSendFail);
        }
    }

    /**
     * Remembers which question the pending cancel request is for; the success handler looks it up
     * by QuestionId.
     */
    private LstQaQuestion cancellingQuestion = null;

    /**
     * Withdraws a question the viewer asked, with the same progress-dialog and sender-tag handling
     * as deleteAnswer.
     */
    public void cancelQuestion(LstQaQuestion question) {
        activityHelper.showProgress("正在撤销");
        cancellingQuestion = question;
        com.galratro.android.api.cancelQuestion.Request req = new com.galratro.android.api.cancelQuestion.Request();
        req.id = question.QuestionId;
        VolleyQueues.requestQueue.add(ApiAdapter.CancelQuestion(getLocalClassName(), req));
    }

    @Subscribe
    public void onCancelQuestionResponseSuccess(CancelQuestionSuccessEvent event) {
        if (event.getSender().equals(this.getLocalClassName())) {
            activityHelper.dismissProgress();
            if (event.getResponse().StatusCode == 1) {
                LstQaQuestion deleted = null;
                for (LstQaQuestion question : questions) {
                    if (question.QuestionId == cancellingQuestion.QuestionId) {
                        deleted = question;
                        break;
                    }
                }
                if (deleted != null)
                    questions.remove(deleted);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(this, event.getResponse().StatusMessage);
            }
        }
    }

    @Subscribe
    public void onCancelQuestionResponseError(CancelQuestionErrorEvent event) {
        if (event.getSender().equals(this.getLocalClassName())) {
            activityHelper.dismissProgress();
            ToastUtils.showToast(this, Config.NetErrorSendFail);
        }
    }

    /**
     * Flips IwasLike before the request is sent; the row's click handler has already updated the
     * count and icon.
     */
    private void likeQuestion(LstQaQuestion question) {
        question.IwasLike = true;
        com.galratro.android.api.likeQuestion.Request req = new com.galratro.android.api.likeQuestion.Request();
        req.questionid = question.QuestionId;
        VolleyQueues.requestQueue.add(ApiAdapter.LikeQuestion(getLocalClassName(), req));
    }

    /**
     * Mirror of likeQuestion: clears IwasLike first, then sends the unlike request.
     */
    private void unlikeQuestion(LstQaQuestion question) {
        question.IwasLike = false;
        com.galratro.android.api.unlikeQuestion.Request req = new com.galratro.android.api.unlikeQuestion.Request();
        req.questionid = question.QuestionId;
        VolleyQueues.requestQueue.add(ApiAdapter.UnLikeQuestion(getLocalClassName(), req));
    }

    @OnClick({R.id.sendcommentContent, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendcommentContent:
                openAskPage();
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    private void openAskPage() {
        Intent intent = new Intent(this, AskActivity.class);
        intent.putExtra("target", target);
        startActivity(intent);
    }

    /**
     * Turns questions into lst_question rows; the position doubles as the item id.
     */
    class QuestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but a new QuestionViewHolder is built on every call, so
            // the findViewById lookups run each time.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lst_question, null);
            }
            QuestionViewHolder holder = new QuestionViewHolder(convertView);
            LstQaQuestion question = (LstQaQuestion) getItem(position);
            holder.name.setText(question.AskMemberUsername);
            // Compound drawables are always set in both branches, so a recycled row never keeps
            // the verified icon from an earlier item.
            if (question.AskMemberIsVerify) {
                holder.name.setCompoundDrawables(null, null, verifiedIcon, null);
            } else {
                holder.name.setCompoundDrawables(null, null, null, null);
            }
            holder.timeAndPhone.setText(DateFormatter.format(question.AskDate.getTime()));
            holder.content.setText(question.Question);
            if (question.IsAnwsered) {
                holder.answerTitle.setText(target.Name + "回答:");
                if (TextUtils.isEmpty(question.Anwser)) {
                    holder.answerContent.setText("");
                    holder.answerContent.setVisibility(View.GONE);
                } else {
                    holder.answerContent.setText(question.Anwser);
                    holder.answerContent.setVisibility(View.VISIBLE);
                }
            } else {
                holder.answerTitle.setText("暂未回答");
                holder.answerContent.setText("");
                holder.answerContent.setVisibility(View.GONE);
            }
            // The action button has three states. The target sees "answer" or "withdraw answer",
            // the question's asker sees "withdraw", and anyone else sees no button. The question
            // goes into the tag so the click listener acts on this row's current item.
            if (question.TargetIstMe) {
                holder.answerButton.setVisibility(View.VISIBLE);
                if (question.IsAnwsered) {
                    holder.answerButton.setText("撤销回答");
                    holder.answerButton.setTag(question);
                } else {
                    holder.answerButton.setText("回答");
                    holder.answerButton.setTag(question);
                }
            } else if (AuthTicket.isLogined() && CurrUser.getCurrUser() != null && CurrUser.getCurrUser().UserId != null
                    && CurrUser.getCurrUser().UserId == question.AskMemberId) {
                holder.answerButton.setVisibility(View.VISIBLE);
                holder.answerButton.setText("撤销");
                holder.answerButton.setTag(question);
            } else {
                holder.answerButton.setVisibility(View.GONE);
            }
            // Re-checks the same conditions at click time against the tagged question, so the
            // action follows the login state at the moment of the click.
            holder.answerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LstQaQuestion q = (LstQaQuestion) view.getTag();
                    if (q.TargetIstMe) {
                        if (q.IsAnwsered) {
                            deleteAnswer(q);
                        } else {
                            openAnswerPage(q);
                        }
                    } else if (AuthTicket.isLogined() && CurrUser.getCurrUser() != null && CurrUser.getCurrUser().UserId != null
                            && CurrUser.getCurrUser().UserId == q.AskMemberId) {
                        cancelQuestion(q);
                    }
                }
            });
            // The voice area is rebuilt on each bind. Old child views are removed before a new
            // MediaItemView is added and set to take the remaining width through width 0 and
            // weight 1.
            if (question.IsAnwsered && question.IsAudio) {
                holder.voiceWrap.setVisibility(View.VISIBLE);
                holder.voiceWrap.removeAllViews();
                MediaItem media = new MediaItem();
                media.Url = question.AudioUrl;
                media.Length = question.AudioLength;
                media.Type = 2;
                MediaItemView mediaItemView = new MediaItemView(QuestionsActivity.this);
                mediaItemView.setData(media);
                holder.voiceWrap.addView(mediaItemView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaItemView.getLayoutParams();
                params.weight = 1;
                params.width = 0;
            } else {
                holder.voiceWrap.setVisibility(View.GONE);
            }
            holder.likeCount.setText("" + question.LikeCount);

            if (question.IwasLike) {
                holder.likeIcon.setImageResource(R.mipmap.ico03);
                holder.likeCount.setTextColor(Color.parseColor("#E24A4A"));
            } else {
                holder.likeIcon.setImageResource(R.mipmap.ico02);
                holder.likeCount.setTextColor(getResources().getColor(R.color.textColorSecondary));
            }
            holder.likeLayout.setTag(question);

            // Only logged-in viewers get a like listener; it reads the question from the row's tag
            // when clicked.
            if (AuthTicket.isLogined()) {
                holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates icon, colour and count directly on the clicked row without
                        // notifyDataSetChanged, then sends the request. For example, a liked
                        // question with LikeCount 4 drops to 3 and sends unlike.
                        LinearLayout likeLayout = (LinearLayout) v;
                        LstQaQuestion question = (LstQaQuestion) v.getTag();
                        TextView likeCountView = (TextView) likeLayout.findViewById(R.id.likecount);
                        ImageView likeIcon = (ImageView) likeLayout.findViewById(R.id.imageLike);
                        if (question.IwasLike) {
                            likeIcon.setImageResource(R.mipmap.ico02);
                            likeCountView.setTextColor(getResources().getColor(R.color.textColorSecondary));
                            question.LikeCount--;
                            likeCountView.setText("" + question.LikeCount);
                            unlikeQuestion(question);
                        } else {
                            likeIcon.setImageResource(R.mipmap.ico03);
                            likeCountView.setTextColor(Color.parseColor("#E24A4A"));
                            question.LikeCount++;
                            likeCountView.setText("" + question.LikeCount);
                            likeQuestion(question);
                        }
                    }
                });
            }
            holder.commentCount.setText(String.valueOf(question.CommentCount));
            holder.commentLayout.setTag(question);
            // Tapping the comment area opens the same detail screen as tapping the row itself.
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LstQaQuestion question = (LstQaQuestion) v.getTag();
                    Intent intent = new Intent(QuestionsActivity.this, QuestionDetailActivity.class);
                    intent.putExtra("question", question);
                    intent.putExtra("target", target);
                    startActivity(intent);
                }
            });
            // Loads the asker's avatar as a rounded image, with the default avatar as both
            // placeholder images.
            ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, question.AskMemberHead, holder.head, R.mipmap.defaultavatar, R.mipmap.defaultavatar, 100);
            return convertView;
        }

    }

    /**
     * Extends RecyclerView.ViewHolder only to hold a row's views; the ListView adapter above is
     * what uses it.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView timeAndPhone;
        TextView content;
        TextView answerTitle;
        TextView answerContent;
        TextView answerButton;
        LinearLayout voiceWrap;
        TextView likeCount;
        TextView commentCount;
        ImageView likeIcon;
        View likeLayout;
        View commentLayout;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.thread_head);
            name = (TextView) itemView.findViewById(R.id.thread_name);
            timeAndPhone = (TextView) itemView.findViewById(R.id.thread_timeandphone);
            content = (TextView) itemView.findViewById(R.id.thread_content);
            answerTitle = (TextView) itemView.findViewById(R.id.anwsertitle);
            answerContent = (TextView) itemView.findViewById(R.id.anwsercontent);
            answerButton = (TextView) itemView.findViewById(R.id.anwserbutton);
            voiceWrap = (LinearLayout) itemView.findViewById(R.id.voicewarp);
            likeCount = (TextView) itemView.findViewById(R.id.likecount);
            commentCount = (TextView) itemView.findViewById(R.id.commentcount);
            likeIcon = (ImageView) itemView.findViewById(R.id.imageLike);
            commentLayout = itemView.findViewById(R.id.layoutComment);
            likeLayout = itemView.findViewById(R.id.layoutLike);
        }
    }
}
