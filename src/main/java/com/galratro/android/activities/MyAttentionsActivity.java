/*
 * Shows a paged list of users the signed-in user follows. A pull-to-refresh asks for page 1 and a
 * load-more asks for the page after pageIndex. Each request is tagged REFRESH or LOADMORE, so the
 * Otto success and error subscribers know which indicator to stop and whether to clear the list
 * first. The loading flags, pageIndex and total are shared between the listeners and the
 * subscribers and drive hasMore, which gates each further load. Follow and unfollow events, and
 * each row's delete control, change the same attentions list the adapter reads.
 */
package com.galratro.android.activities;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.getMyAttentions.GetMyAttentionsErrorEvent;
import com.galratro.android.api.getMyAttentions.GetMyAttentionsSuccessEvent;
import com.galratro.android.dtos.LstMyAttention;
import com.galratro.android.events.AddAttentionEvent;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.RemoveAttentionEvent;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionsActivity extends BaseActivity {

    AttentionAdapter adapter;
    List<LstMyAttention> attentions;
    /**
     * Set when a request fails or returns a bad status. It blocks load-more until a
     * pull-to-refresh clears it.
     */
    boolean loadFailed = false;
    /**
     * True while a refresh or load-more request is outstanding, so hasMore refuses to start
     * another.
     */
    boolean isLoading = false;
    int pageIndex = 0;
    /**
     * Starts at the largest int so hasMore allows the first load before any total is known.
     */
    int total = Integer.MAX_VALUE;

    @Bind(R.id.listview)
    PullToRefreshLoadMoreListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the user is not logged in, nothing below runs, so listview, adapter and attentions
        // stay null.
        if (!redirectIfNotLogined()) {
            setContentView(R.layout.activity_my_attentions);
            ButterKnife.bind(this);
            setupToolbar();

            attentions = new ArrayList<>();
            adapter = new AttentionAdapter();
            listview.setAdapter(adapter);

            listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                    // Refresh clears loadFailed, which is the only way load-more resumes after a
                    // failed page.
                    isLoading = true;
                    loadFailed = false;

                    String label = DateUtils.formatDateTime(getBaseContext(),
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    listview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    listview.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                    listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);

                    com.galratro.android.api.getMyAttentions.Request request = new com.galratro.android.api.getMyAttentions.Request();
                    // Refresh always restarts from page 1. The list is cleared only when the
                    // response arrives, so the old rows stay visible meanwhile.
                    request.PageIndex = 1;
                    VolleyQueues.requestQueue.add(ApiAdapter.GetMyAttentions("REFRESH", request));
                }
            });

            listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
                @Override
                public void loadMore(PullToRefreshLoadMoreListView listViewPullToRefreshBase) {
                    isLoading = true;
                    com.galratro.android.api.getMyAttentions.Request request = new com.galratro.android.api.getMyAttentions.Request();
                    // Asks for the page after the one the server last reported, which is 0
                    // before any response.
                    request.PageIndex = pageIndex + 1;
                    VolleyQueues.requestQueue.add(ApiAdapter.GetMyAttentions("LOADMORE", request));
                }
            });

            // Example: total 45 gives ceil(45/20) = 3, so load-more runs while pageIndex is 0, 1
            // or 2 and stops at 3. With total 0 the test is 0 > pageIndex, which never holds.
            listview.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {
                @Override
                public boolean hasMore() {
                    // pages hold 20 items each
                    return !loadFailed && !isLoading && (Math.ceil((float) total / 20) > pageIndex);
                }
            });

            listview.autoLoadMore();
        }

    }

    @Subscribe
    public void onResponseSuccess(GetMyAttentionsSuccessEvent event) {
        isLoading = false;
        // The sender tag picks which indicator to stop; anything not tagged REFRESH is treated as
        // a load-more.
        if (event.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        } else {
            listview.onLoadmoreComplete();
        }

        // A status other than 1 sets loadFailed, stopping load-more until a refresh, and passes
        // the response to AuthErrorHandler. The list, total and pageIndex are left untouched.
        if (event.getResponse().StatusCode != 1) {
            loadFailed = true;
            new AuthErrorHandler(this).handleResponse(event.getResponse());
        } else {
            total = event.getResponse().Total;

            if (event.getSender().equals("REFRESH")) {
                // Only a refresh clears the list, just before page 1 is added, so the new rows
                // replace the old ones in a single update.
                attentions.clear();
            }

            if (event.getResponse().Attentions != null) {
                // Rows go through addAttention, which skips any UserId already present, so
                // overlapping pages never repeat a user.
                for (LstMyAttention attention : event.getResponse().Attentions) {
                    adapter.addAttention(attention);
                }
            }

            if (event.getResponse().Total == 0) {
                ToastUtils.showToast(this, "没有关注任何人");
            }

            // Taking the page index from the response means the next load-more asks for the page
            // after the one the server reported.
            this.pageIndex = event.getResponse().PageIndex;
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onResponseError(GetMyAttentionsErrorEvent event) {
        loadFailed = true;
        // The test here is the other way round: anything not tagged LOADMORE stops the refresh
        // indicator.
        if (event.getSender().equals("LOADMORE")) {
            listview.onLoadmoreComplete();
        } else {
            listview.onRefreshComplete();
        }
        isLoading = false;
    }

    @Subscribe
    public void onBack(BackEvent event) {
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    @Subscribe
    public void onRemove(RemoveAttentionEvent event) {
        // Removes only the first row with the event's UserId. The break is needed because
        // continuing a for-each after removing from the list would throw
        // ConcurrentModificationException.
        for (LstMyAttention attention : attentions) {
            if (attention.UserId == event.UserId) {
                attentions.remove(attention);
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onAdd(AddAttentionEvent event) {
        // A followed user already in the list is ignored by addAttention, so repeated events add
        // at most one row.
        adapter.addAttention(event.Attention);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter that reads the activity's attentions list directly on every call, so any change to
     * that list shows after notifyDataSetChanged.
     */
    class AttentionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return attentions.size();
        }

        @Override
        public Object getItem(int i) {
            return attentions.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so an item's id shifts when an earlier row is
            // removed.
            return i;
        }

        /**
         * Linear scan by UserId that appends only if no row has the same id, so each user appears
         * at most once.
         */
        public void addAttention(LstMyAttention newAttention) {
            boolean exists = false;
            for (LstMyAttention attention : attentions) {
                if (attention.UserId == newAttention.UserId) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                attentions.add(newAttention);
            }
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final AttentionViewHolder holder;

            // Rows are recycled: a new row is inflated only when none is passed in, and its holder
            // is kept in the view's tag for reuse.
            if (view == null) {
                holder = new AttentionViewHolder();

                view = getLayoutInflater().inflate(R.layout.lst_attention, null);
                holder.headImage = (ImageView) view.findViewById(R.id.head);
                holder.usernameText = (TextView) view.findViewById(R.id.username);
                holder.infoText = (TextView) view.findViewById(R.id.info);
                holder.deleteButton = (TextView) view.findViewById(R.id.deletehandler);
                holder.layout = (LinearLayout) view.findViewById(R.id.tlayout);

                view.setTag(holder);
            } else {
                holder = (AttentionViewHolder) view.getTag();
            }

            LstMyAttention attention = attentions.get(i);
            // The delete control's tag is reset on every bind, so its click handler acts on the
            // row's current item rather than the one the row was first inflated for.
            holder.deleteButton.setTag(attention);
            holder.usernameText.setText(attention.UserName);
            holder.infoText.setText("粉丝 : " + attention.FasCount + "  丨  点赞 : " + attention.LikeCount);

            int headSize = getResources().getDimensionPixelSize(R.dimen.thread_head_width);
            ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, attention.Head, holder.headImage, R.mipmap.blank, R.mipmap.defaultavatar, headSize);

            // Listeners are replaced on each bind. The row click reads the holder from the view's
            // tag and opens the profile by the displayed user name.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AttentionViewHolder holder = (AttentionViewHolder) view.getTag();
                    navigator.openUserProfile(holder.usernameText.getText().toString());
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final LstMyAttention attention = (LstMyAttention) view.getTag();

                    // The unfollow request is queued and the row is removed at once, without
                    // waiting for the server. The break again avoids
                    // ConcurrentModificationException.
                    com.galratro.android.api.unattention.Request request = new com.galratro.android.api.unattention.Request();
                    request.id = attention.UserId;
                    VolleyQueues.requestQueue.add(ApiAdapter.UnAttention(getLocalClassName(), request));

                    for (LstMyAttention item : attentions) {
                        if (item.UserId == attention.UserId) {
                            attentions.remove(item);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            return view;
        }
    }

    static final class AttentionViewHolder {
        ImageView headImage;
        TextView usernameText;
        TextView infoText;
        TextView deleteButton;
        LinearLayout layout;
    }
}
