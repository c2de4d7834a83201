/*
 * Lists the logged-in user's messages in a pull-to-refresh list that loads 20 messages per page.
 * Pulling down sends a request for page 1 tagged "REFRESH". Reaching the end sends a request for
 * the next page tagged "LOADMORE". Both requests go onto the shared Volley queue. Otto delivers
 * the success or error event to the subscriber methods, which use the tag to close the matching
 * spinner, replace or extend the shared messages list, and record total and pageIndex. The hasMore
 * check reads those fields and the loading and loadFailed flags to decide whether another page may
 * be requested, and MessageAdapter renders the list.
 */
package com.galratro.android.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.galratro.android.api.getMyMsgs.GetMyMsgsErrorEvent;
import com.galratro.android.api.getMyMsgs.GetMyMsgsSuccessEvent;
import com.galratro.android.api.getMyMsgs.Request;
import com.galratro.android.dtos.LstMsg;
import com.galratro.android.events.BackEvent;
import com.galratro.android.utils.AuthErrorHandler;
import com.galratro.android.utils.MentionTextHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyMsgsActivity extends BaseActivity {

    @Bind(R.id.listview)
    PullToRefreshLoadMoreListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup below runs only when redirectIfNotLogined returns false; otherwise no layout
        // is set and listview, adapter and messages stay null.
        if (!redirectIfNotLogined()) {
            setContentView(R.layout.activity_my_msgs);
            ButterKnife.bind(this);

            setupToolbar();

            // messages must exist before the adapter is attached, since getCount reads its size.
            messages = new ArrayList<>();
            adapter = new MessageAdapter();
            listview.setAdapter(adapter);

            listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A refresh is the one place loadFailed is cleared, so it re-enables load-more
                    // after a failure.
                    loading = true;
                    loadFailed = false;
                    // Builds the last-updated label from the current date and time in abbreviated
                    // form; the pull, release and refreshing labels are set alongside it.
                    String label = DateUtils.formatDateTime(getBaseContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                    listview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    listview.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                    Request request = new Request();
                    // A refresh always restarts at page 1; the response handler then clears
                    // messages and records the returned PageIndex.
                    request.PageIndex = 1;
                    request.Type = type;
                    // The "REFRESH" tag is what the success and error handlers compare against to
                    // tell the two request kinds apart.
                    VolleyQueues.requestQueue.add(ApiAdapter.GetMyMsgs("REFRESH", request));
                }
            });

            listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
                @Override
                public void loadMore(PullToRefreshLoadMoreListView loadmoreListView) {
                    // Keeps hasMore false until a handler clears the flag, so the list does not
                    // ask for another page while one is pending.
                    loading = true;
                    Request request = new Request();
                    // Asks for the page after the last one received. pageIndex comes from the
                    // PageIndex of the last successful response, and starts at 0.
                    request.PageIndex = pageIndex + 1;
                    request.Type = type;
                    VolleyQueues.requestQueue.add(ApiAdapter.GetMyMsgs("LOADMORE", request));
                }
            });

            listview.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {

                @Override
                public boolean hasMore() {
                    // Load-more is offered only when no request is in flight and no load has
                    // failed since the last refresh.
                    if (!loadFailed && !loading) {
                        // pages hold 20 messages each
                        int maxPage = (int) Math.ceil(total / 20.0f);
                        // Example: total 45 gives ceil(2.25) = 3 pages, so pageIndex 2 returns
                        // true and pageIndex 3 returns false. Before any response total is
                        // Integer.MAX_VALUE, so maxPage is huge and the first page is allowed.
                        if (maxPage > pageIndex) {
                            return true;
                        }
                    }
                    return false;
                }
            });

            // Called after the refresh listener, the load-more listener and the hasMore check are
            // all installed, since it may rely on them.
            listview.autoLoadMore();
        }
    }

    /**
     * Set by either handler on failure and cleared only by a pull-to-refresh; while true, hasMore
     * returns false.
     */
    boolean loadFailed = false;
    /**
     * True from sending a request until its success or error event arrives.
     */
    boolean loading = false;

    @Subscribe
    public void onResponseSuccess(GetMyMsgsSuccessEvent responseEvent) {
        // The spinner is closed before the status check, so it stops even when the server reports
        // failure; any sender other than "REFRESH" is treated as a load-more.
        loading = false;
        if (responseEvent.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        } else {
            listview.onLoadmoreComplete();
        }
        // A StatusCode other than 1 counts as a failure: load-more stops and AuthErrorHandler
        // receives the response.
        if (responseEvent.getResponse().StatusCode != 1) {
            loadFailed = true;
            new AuthErrorHandler(this).handleResponse(responseEvent.getResponse());
        } else {
            total = responseEvent.getResponse().Total;
            if (responseEvent.getSender().equals("REFRESH")) {
                // A refresh replaces the list: the old messages are dropped before the new page is
                // added.
                messages.clear();
            }
            // A null Messages array adds nothing but still lets total and pageIndex update.
            if (responseEvent.getResponse().Messages != null) {
                for (LstMsg message : responseEvent.getResponse().Messages) {
                    adapter.addMessage(message);
                }
            }

            if (responseEvent.getResponse().Total == 0) {

            }

            // pageIndex is taken from the response rather than incremented, so the next load-more
            // asks for the page after whatever the server says it returned.
            pageIndex = responseEvent.getResponse().PageIndex;
            // Needed because addMessage and clear change messages without telling the ListView.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onResponseError(GetMyMsgsErrorEvent errorEvent) {
        loadFailed = true;
        // Here any sender other than "LOADMORE" is treated as a refresh, the reverse of the check
        // in onResponseSuccess.
        if (errorEvent.getSender().equals("LOADMORE")) {
            listview.onLoadmoreComplete();
        } else {
            listview.onRefreshComplete();
        }
        loading = false;
    }

    @Subscribe
    public void onBack(BackEvent onBackEvent) {
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    /**
     * Last page index the server returned; 0 before the first response, so the first load-more
     * asks for page 1.
     */
    int pageIndex = 0;

    /**
     * Total message count from the last successful response; starting at Integer.MAX_VALUE lets
     * hasMore allow the first page.
     */
    int total = Integer.MAX_VALUE;

    MessageAdapter adapter;

    /**
     * Shared between the response handler, which fills it, and MessageAdapter, which renders it.
     */
    List<LstMsg> messages;

    /**
     * Sent unchanged as Type on every refresh and load-more request.
     */
    Integer type = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mymsg, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action_menu item is consumed here and not passed to the superclass.
        if (item.getItemId() == R.id.action_menu) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over the activity's messages list. It keeps no copy of its own, so changes to
     * messages show only after notifyDataSetChanged.
     */
    class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when a refresh replaces the list.
            return position;
        }

        // skips messages already in the list (same id and type)
        public void addMessage(LstMsg message) {
            // A linear scan over every stored message, so adding n messages to a list of m costs
            // about n times m comparisons.
            for (LstMsg e : messages) {
                if (e.MsgId == message.MsgId && e.Type == message.Type) {
                    return;
                }
            }
            messages.add(message);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Rows are recycled: child views are looked up once when a row is inflated, cached in
            // a ViewHolder on its tag, and reused for later positions.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.lst_msg, null);
                viewHolder.headImage = (ImageView) convertView.findViewById(R.id.head);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.time);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.msg_content);
                viewHolder.faceImage = (ImageView) convertView.findViewById(R.id.faceimg);
                viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.video);
                viewHolder.threadLayout = (RelativeLayout) convertView.findViewById(R.id.thradcontiner);
                viewHolder.threadContent = (TextView) convertView.findViewById(R.id.ref_thread_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // message is final so the listeners below capture this row's message. They are set on
            // every call so a recycled row never opens the previous row's user or thread.
            final LstMsg message = messages.get(position);

            viewHolder.nameText.setText(message.FromMemberName);
            viewHolder.timeText.setText(DateFormatter.formatRelative(message.MsgDate));
            MentionTextHelper.setMentionText(viewHolder.contentText, message.Content);

            int headSize = getResources().getDimensionPixelSize(R.dimen.thread_head_width);

            ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, message.FromMemberHead, viewHolder.headImage,
                    R.mipmap.blank, R.mipmap.defaultavatar, headSize);

            viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigator.openUserProfile(message.FromMemberName);
                }
            });

            // A row click does nothing when the message has no ThreadInfo.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (message.ThreadInfo != null) {
                        navigator.openThreadDetail(message.ThreadInfo.ThreadId);
                    }
                }
            });

            // Each branch sets the visibility of threadLayout, faceImage and videoIcon, because a
            // recycled row would otherwise keep the previous message's state.
            if (message.ThreadInfo == null) {
                viewHolder.threadLayout.setVisibility(View.GONE);
            } else {
                viewHolder.threadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigator.openThreadDetail(message.ThreadInfo.ThreadId);
                    }
                });
                viewHolder.threadLayout.setVisibility(View.VISIBLE);
                // An empty or null FaceImage hides both the image and the video marker; the marker
                // shows only with a face image and IsVideo set.
                if (TextUtils.isEmpty(message.ThreadInfo.FaceImage)) {
                    viewHolder.faceImage.setVisibility(View.GONE);
                    viewHolder.videoIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.faceImage.setVisibility(View.VISIBLE);
                    ImageHelper.loadImage(VolleyQueues.secondaryRequestQueue, message.ThreadInfo.FaceImage, viewHolder.faceImage,
                            R.mipmap.blank, R.mipmap.defaultavatar);
                    if (message.ThreadInfo.IsVideo) {
                        viewHolder.videoIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.videoIcon.setVisibility(View.GONE);
                    }
                }
                viewHolder.threadContent.setText(message.ThreadInfo.Content);
            }


            return convertView;
        }
    }

    /**
     * Holds the eight child views of one row so getView can skip findViewById when it reuses a
     * row.
     */
    static final class ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        ImageView faceImage;
        ImageView videoIcon;
        RelativeLayout threadLayout;
        TextView threadContent;
    }
}
