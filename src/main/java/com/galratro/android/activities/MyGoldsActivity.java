/*
 * Shows the signed-in user's gold balance, total spending and a paged list of gold records fetched
 * from the server. Pull-down refresh asks for page 1, and load-more asks for the page after
 * pageIndex. Each request is tagged "REFRESH" or "LOADMORE", and the Otto handlers compare the
 * event sender against that tag to end the right list animation and to decide whether to clear the
 * list. The flags loadFailed and loadingMore, together with pageIndex and totalCount, are the
 * shared state that the hasMore check reads before allowing another load-more.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.getMyGolds.GetMyGoldsErrorEvent;
import com.galratro.android.api.getMyGolds.GetMyGoldsSuccessEvent;
import com.galratro.android.api.getMyGolds.Request;
import com.galratro.android.dtos.LstGold;
import com.galratro.android.events.BackEvent;
import com.galratro.android.models.CurrUser;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyGoldsActivity extends BaseActivity {
    @Bind(R.id.myGold)
    TextView myGold;
    @Bind(R.id.totalUse)
    TextView totalUse;
    @Bind(R.id.listview)
    PullToRefreshLoadMoreListView listview;
    List<LstGold> golds;
    @Bind(R.id.exchange)
    Button exchange;
    GoldAdapter adapter;
    /**
     * Set after a failed or non-success reply; it blocks load-more until a pull-down refresh
     * clears it.
     */
    boolean loadFailed = false;
    /**
     * True while any request is in flight, a refresh included, so hasMore refuses a second
     * load-more meanwhile.
     */
    boolean loadingMore = false;
    int pageIndex = 0;//当前页
    /**
     * Starts at the largest int so the first hasMore check passes before any Total is known.
     */
    int totalCount = Integer.MAX_VALUE;//实际总记录数。0表示没有记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_golds);
        ButterKnife.bind(this);
        setupToolbar();
        // When this returns true, the list, adapter and listeners are never set up.
        if(redirectIfNotLogined()){
            return;
        }
        // Shows the cached balance at once; a successful reply later replaces it with MyGoldValue.
        myGold.setText(CurrUser.getCurrUser().GoldValue+"");
        golds = new ArrayList<>();
        adapter = new GoldAdapter();
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting loadingMore here keeps load-more from firing while the refresh runs.
                loadingMore = true;
                loadFailed = false;
                String label = DateUtils.formatDateTime(getBaseContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                listview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                listview.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + label);
                // A refresh always restarts from page 1; the success handler then clears the list
                // and takes pageIndex from the reply.
                Request r = new Request();
                r.PageIndex = 1;
                VolleyQueues.requestQueue.add(ApiAdapter.GetMyGolds("REFRESH",r));
            }
        });
        listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
            @Override
            public void loadMore(PullToRefreshLoadMoreListView refreshView) {
                loadingMore = true;
                Request r = new Request();
                r.PageIndex = pageIndex +1;
                VolleyQueues.requestQueue.add(ApiAdapter.GetMyGolds("LOADMORE",r));
            }
        });
        listview.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {
            @Override
            public boolean hasMore() {
                // The page count is totalCount split into pages of 20, rounded up. With totalCount
                // 45 there are 3 pages, so hasMore is true at pageIndex 2 and false at pageIndex
                // 3.
                return(!loadFailed&&!loadingMore&&(Math.ceil((float)totalCount / 20) > (float)pageIndex));
            }
        });
        // Any load-more fired at this point asks for page 1, since pageIndex is still 0.
        listview.autoLoadMore();
    }

    @Subscribe
    public void onBack(BackEvent event) {
        if (ActivityChecker.isActivityActive(this)) {
            this.finish();
        }
    }

    @Subscribe
    public void onResponseSuccess(GetMyGoldsSuccessEvent event) {
        // Cleared first, whatever the status, so this reply never leaves later refresh or
        // load-more blocked.
        loadingMore = false;
        if (event.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        } else
            listview.onLoadmoreComplete();
        if (event.getResponse().StatusCode != 1) {
            // loadFailed stays set until the next refresh resets it.
            loadFailed = true;
            new AuthErrorHandler(this).handleResponse(event.getResponse());
        } else {
            // A load-more page asked for before a refresh answered after it no longer follows the
            // list, and is dropped.
            if (event.getSender().equals("LOADMORE") && event.getResponse().PageIndex != pageIndex + 1)
                return;
            // Total and PageIndex from the reply drive hasMore. After a reply with Total 45 and
            // PageIndex 3, ceil(45/20) = 3 is not above 3, so no more loads are offered.
            totalCount = event.getResponse().Total;
            // Only a refresh empties the list; load-more pages are appended to it.
            if (event.getSender().equals("REFRESH"))
                golds.clear();
            if (event.getResponse().Orders != null)
                for (LstGold lst : event.getResponse().Orders) {
                    // addGold skips records whose OrderId is already held, so overlapping pages do
                    // not show duplicates.
                    adapter.addGold(lst);
                }
            if(event.getResponse().Total ==0){
                ToastUtils.showToast(this,"还没有粉丝");
            }
            pageIndex = event.getResponse().PageIndex;
            myGold.setText(event.getResponse().MyGoldValue + "");
            totalUse.setText("总消费星球币：" + event.getResponse().TotalUse);
            // One redraw after every record of the page has been added.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onResponseError(GetMyGoldsErrorEvent event) {
        // Any sender other than "LOADMORE" is treated as a refresh when ending the list animation.
        ToastUtils.showToast(this, Config.NetErrorSendFail);
        loadFailed = true;
        if (event.getSender().equals("LOADMORE"))
            listview.onLoadmoreComplete();
        else
            listview.onRefreshComplete();
        loadingMore = false;
    }


    @OnClick(R.id.exchange)
    public void onClick() {
        startActivity(new Intent(this, MarketActivity.class));
    }

    /**
     * Adapter over the activity's golds list; positions are list indexes and also serve as item
     * ids.
     */
    class GoldAdapter extends BaseAdapter {


        @Override
        public Object getItem(int i) {
            return golds.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return golds.size();
        }

        /**
         * Scans the whole list, so each add costs time linear in its size; a record whose OrderId
         * matches one already held is ignored.
         */
        public void addGold(LstGold gold) {
            for (LstGold lst : golds) {
                if (lst.OrderId == gold.OrderId)
                    return;
            }
            golds.add(gold);
        }
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are reused. A new row looks up its three TextViews once and keeps them in a
            // ViewHolder tag, and a recycled row takes them back from that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.lst_gold, null);
                holder.title = (TextView) convertView.findViewById(R.id.content);
                holder.amount = (TextView) convertView.findViewById(R.id.amount);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LstGold model = golds.get(i);
            holder.title.setText(model.Title);
            holder.amount.setText(model.Amount + "");
            holder.date.setText(DateFormatter.format(model.Date.getTime()));
            return convertView;
        }
    }

    /**
     * Cached child views of one list row, filled in getView.
     */
    static final class ViewHolder {
        TextView date;
        TextView title;
        TextView amount;
    }
}
