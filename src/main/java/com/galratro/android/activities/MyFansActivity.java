/*
 * Shows a paged list of the signed-in user's followers under a count line. A pull-to-refresh
 * requests page 1 tagged REFRESH, and a load-more requests the page after pageIndex tagged
 * LOADMORE. The Otto subscribers use that tag to stop the matching indicator and to decide whether
 * to clear the list before merging rows. hasMore reads loadFailed, isLoading, total and pageIndex,
 * which the listeners and subscribers share, to decide whether another page is fetched.
 */
package com.galratro.android.activities;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.galratro.android.api.getMyFans.GetMyFansErrorEvent;
import com.galratro.android.api.getMyFans.GetMyFansSuccessEvent;
import com.galratro.android.dtos.LstMyFan;
import com.galratro.android.events.BackEvent;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseActivity {

    FanAdapter adapter;
    List<LstMyFan> fans;

    @Bind(R.id.listview)
    PullToRefreshLoadMoreListView listview;
    @Bind(R.id.num)
    TextView num;

    /**
     * Set on a failed request or bad status; it blocks load-more until a pull-to-refresh resets
     * it.
     */
    boolean loadFailed = false;
    /**
     * True while a request is outstanding, so hasMore refuses to start another.
     */
    boolean isLoading = false;
    int pageIndex = 0;
    /**
     * Starts at the largest int so hasMore allows the first load before the server reports a
     * total.
     */
    int total = Integer.MAX_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the user is not logged in, nothing is set up, and the list, adapter and bound views
        // stay null.
        if (!redirectIfNotLogined()) {
            setContentView(R.layout.activity_my_fans);
            ButterKnife.bind(this);
            setupToolbar();

            fans = new ArrayList<>();
            adapter = new FanAdapter();
            listview.setAdapter(adapter);

            listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                    isLoading = true;
                    // Clearing loadFailed here is what lets load-more resume after a failure.
                    loadFailed = false;

                    String label = DateUtils.formatDateTime(getBaseContext(),
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    listview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                    listview.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                    listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);

                    com.galratro.android.api.getMyFans.Request request = new com.galratro.android.api.getMyFans.Request();
                    request.PageIndex = 1;
                    VolleyQueues.requestQueue.add(ApiAdapter.GetMyFans("REFRESH", request));
                }
            });

            listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
                @Override
                public void loadMore(PullToRefreshLoadMoreListView listViewPullToRefreshBase) {
                    isLoading = true;
                    com.galratro.android.api.getMyFans.Request request = new com.galratro.android.api.getMyFans.Request();
                    // Asks for the page after the last successful response's PageIndex, which is 0
                    // initially.
                    request.PageIndex = pageIndex + 1;
                    VolleyQueues.requestQueue.add(ApiAdapter.GetMyFans("LOADMORE", request));
                }
            });

            // Example: total 20 gives ceil(20/20) = 1, so once page 1 comes back with PageIndex 1
            // no further load runs. Total 21 gives 2 pages.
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
    public void onResponseSuccess(GetMyFansSuccessEvent event) {
        isLoading = false;
        // The sender tag picks the indicator to stop; anything not tagged REFRESH counts as
        // load-more.
        if (event.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        } else {
            listview.onLoadmoreComplete();
        }

        // A status other than 1 sets loadFailed and hands the response to AuthErrorHandler. Rows,
        // total, pageIndex and the count line stay unchanged.
        if (event.getResponse().StatusCode != 1) {
            loadFailed = true;
            new AuthErrorHandler(this).handleResponse(event.getResponse());
        } else {
            total = event.getResponse().Total;

            if (event.getSender().equals("REFRESH")) {
                // Only a refresh clears the list, right before page 1's rows are merged in.
                fans.clear();
            }

            if (event.getResponse().Fans != null) {
                // addFan skips any UserId already held, so overlapping pages never repeat a
                // follower.
                for (LstMyFan fan : event.getResponse().Fans) {
                    adapter.addFan(fan);
                }
            }

            if (event.getResponse().Total == 0) {
                ToastUtils.showToast(this, "还没有粉丝");
            }

            // pageIndex comes from the response rather than being counted locally; the next
            // load-more asks for this value plus 1.
            this.pageIndex = event.getResponse().PageIndex;
            // The count line shows the server's Total rather than the number of rows held, and it
            // changes only on a successful response.
            num.setText("你现在拥有 " + event.getResponse().Total + " 名粉丝");
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onResponseError(GetMyFansErrorEvent event) {
        loadFailed = true;
        // This test is the other way round: anything not tagged LOADMORE stops the refresh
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

    /**
     * Adapter that reads the activity's fans list directly, so any change shows after
     * notifyDataSetChanged.
     */
    class FanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fans.size();
        }

        @Override
        public Object getItem(int i) {
            return fans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Linear scan by UserId that appends only when no held fan has the same id, so each
         * follower appears at most once.
         */
        public void addFan(LstMyFan newFan) {
            boolean exists = false;
            for (LstMyFan fan : fans) {
                if (fan.UserId == newFan.UserId) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                fans.add(newFan);
            }
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final FanViewHolder holder;

            // Rows are recycled: a new row is inflated only when none is passed in, and its holder
            // is kept in the view's tag.
            if (view == null) {
                holder = new FanViewHolder();

                view = getLayoutInflater().inflate(R.layout.lst_fan, null);
                holder.headImage = (ImageView) view.findViewById(R.id.head);
                holder.usernameText = (TextView) view.findViewById(R.id.username);
                view.setTag(holder);
            } else {
                holder = (FanViewHolder) view.getTag();
            }

            LstMyFan fan = fans.get(i);
            holder.usernameText.setText(fan.UserName);

            int headSize = getResources().getDimensionPixelSize(R.dimen.thread_head_width);
            ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, fan.Head, holder.headImage, R.mipmap.blank, R.mipmap.defaultavatar, headSize);

            // The listener is replaced on each bind. It reads the holder from the view's tag and
            // opens the profile by the displayed user name.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final FanViewHolder holder = (FanViewHolder) view.getTag();
                    navigator.openUserProfile(holder.usernameText.getText().toString());
                }
            });

            return view;
        }
    }

    /**
     * Caches a row's child views so a recycled row needs no new findViewById calls.
     */
    static final class FanViewHolder {
        ImageView headImage;
        TextView usernameText;
    }
}
