/*
 * Shows question targets two per row in a pull-to-refresh list that also loads more at the bottom.
 * Refresh and load-more each queue a GetQaTargets Volley request tagged "REFRESH" or "LOADMORE".
 * The result comes back as a success or error event on the Otto bus, and the subscriber methods
 * use that tag to end the matching spinner. Those methods and the inner adapter share the targets
 * list and the loading and hasMore flags. The fragment registers on the bus when its view is
 * created and unregisters when the view is destroyed, so events are handled only while the view
 * exists.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ScreenHelper;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.EventBus;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.getQaTargets.GetQaTargetsErrorEvent;
import com.galratro.android.api.getQaTargets.GetQaTargetsSuccessEvent;
import com.galratro.android.api.getQaTargets.Request;
import com.galratro.android.dtos.LstQatarget;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class QaFragment extends Fragment {

    @Bind(R.id.listview)
    PullToRefreshLoadMoreListView listview;

    /**
     * Created in onViewCreated, so the success handler relies on the view having been created
     * first.
     */
    QaTargetAdapter adapter;

    /**
     * One flat list behind the adapter, which pairs its entries into rows: entries 0 and 1 fill
     * row 0, entries 2 and 3 fill row 1, and so on.
     */
    List<LstQatarget> targets = new ArrayList<>();

    /**
     * Set when a request is queued and cleared when its success or error event arrives; while it
     * is set, the load-more check refuses a second request.
     */
    boolean loading = false;

    boolean hasMore = true;

    /**
     * Side length in pixels of each square thumbnail, set from the screen width before any cell is
     * built.
     */
    int imageSize = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_qa, container, false);
        ButterKnife.bind(this, ret);

        // Registration makes the @Subscribe methods below receive request results; onDestroyView
        // undoes it.
        EventBus.bus.register(this);

        // Half of the screen width left after removing two half-paddings, so two images fit side
        // by side; for example, width 1080 and half-padding 8 give (1080 - 16) / 2 = 532.
        imageSize = (ScreenHelper.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.normal_padding_half) * 2) / 2;

        return ret;
    }

    @Subscribe
    public void onResponseSuccess(GetQaTargetsSuccessEvent e) {

        loading = false;

        // The sender tag passed to ApiAdapter.GetQaTargets decides which spinner to stop.
        if (e.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        } else if (e.getSender().equals("LOADMORE")) {
            listview.onLoadmoreComplete();
        }

        // A StatusCode other than 1, or a null Targets list, leaves the list unchanged and stops
        // further load-more.
        if (e.getResponse().StatusCode != 1) {
            hasMore = false;
        } else {
            if (e.getResponse().Targets == null) {
                hasMore = false;
            } else {
                hasMore = false;

                // A refresh replaces the list, while load-more appends to it.
                if (e.getSender().equals("REFRESH")) {
                    targets.clear();
                }

                // addTarget drops duplicates, so a page that repeats earlier targets does not add
                // rows twice.
                for (LstQatarget target : e.getResponse().Targets) {

                    adapter.addTarget(target);
                }

                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * On failure, ends whichever spinner started the request and turns off automatic load-more.
     */
    @Subscribe
    public void onResponseError(GetQaTargetsErrorEvent e) {

        if (e.getSender().equals("LOADMORE")) {
            listview.onLoadmoreComplete();
        } else if (e.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        }

        loading = false;
        hasMore = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        imageSize = (ScreenHelper.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.normal_padding_half) * 2) / 2;

        adapter = new QaTargetAdapter();
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Marks a request as in flight so the load-more check blocks a parallel page
                // request.
                loading = true;

                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");// 刷新时
                listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
                listview.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");// 下来达到一定距离时，显示的提示
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);

                Request request = new Request();

                // The result does not come back here; it reaches onResponseSuccess or
                // onResponseError through the event bus, tagged "REFRESH".
                VolleyQueues.requestQueue.add(ApiAdapter.GetQaTargets("REFRESH", request));
            }
        });
        listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
            @Override
            public void loadMore(PullToRefreshLoadMoreListView refreshView) {
                loading = true;
                Request request = new Request();

                VolleyQueues.requestQueue.add(ApiAdapter.GetQaTargets("LOADMORE", request));
            }
        });

        // The list asks this before loading more; it answers true only when more data is expected
        // and no request is in flight.
        listview.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {
            @Override
            public boolean hasMore() {
                return hasMore == true && loading == false;
            }
        });

        // Starts the first load straight away, passing through the same hasMore and loading check.
        listview.autoLoadMore();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound listview field; after this, no bus events arrive because of the
        // unregister below.
        ButterKnife.unbind(this);

        EventBus.bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page-view tracking with StatService; the same page name must be passed to onPageEnd in
        // onPause.
        StatService.onPageStart(getActivity(), "问答");
    }

    @Override
    public void onPause() {
        super.onPause();

        StatService.onPageEnd(getActivity(), "问答");
    }

    /**
     * Adapter in which each list row holds up to two targets, taken from the fragment's targets
     * list.
     */
    class QaTargetAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Row count is half the target count, rounded up; 5 targets give ceil(2.5) = 3 rows,
            // and the last row has one cell.
            return (int) Math.ceil((float) targets.size() / 2);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.lst_qatarget_row, null);
            }

            LinearLayout cell1 = (LinearLayout) convertView.findViewById(R.id.cell1);
            LinearLayout cell2 = (LinearLayout) convertView.findViewById(R.id.cell2);

            // Recycled rows still hold the cells of an earlier position, so both containers are
            // emptied before filling.
            cell1.removeAllViews();
            cell2.removeAllViews();

            // Row n shows entries 2n and 2n+1; for row 2 these are entries 4 and 5.
            int cellIndex1 = position * 2;
            int cellIndex2 = cellIndex1 + 1;

            LstQatarget target1 = targets.get(cellIndex1);
            LstQatarget target2 = null;

            // The second index can pass the end when the count is odd; with 5 targets, entry 5
            // does not exist, so cell2 stays empty.
            if (targets.size() - 1 >= cellIndex2) {
                target2 = targets.get(cellIndex2);
            }

            View view1 = createCell(target1);

            cell1.addView(view1);

            if (target2 != null) {

                View view2 = createCell(target2);

                cell2.addView(view2);
            }

            return convertView;
        }

        /**
         * Appends a target unless one with the same TargetId, compared with ==, is already in the
         * list.
         */
        public void addTarget(LstQatarget target) {

            for (LstQatarget item : targets) {
                if (item.TargetId == target.TargetId) {
                    return;
                }
            }

            targets.add(target);
        }


        private View createCell(LstQatarget target) {
            View cell = getActivity().getLayoutInflater().inflate(R.layout.lst_qatarget, null);

            ImageView img = (ImageView) cell.findViewById(R.id.img);
            TextView name = (TextView) cell.findViewById(R.id.name);
            TextView questioncount = (TextView) cell.findViewById(R.id.questioncount);
            TextView description = (TextView) cell.findViewById(R.id.description);

            // Loads the photo on the secondary Volley queue and shows placeholder drawables while
            // loading and when loading fails.
            ImageHelper.loadImage(VolleyQueues.secondaryRequestQueue, target.Photo, img, R.mipmap.loading_1, R.mipmap.loadfail_1);

            name.setText(target.Name);
            questioncount.setText("提问：" + target.QuestionCount + "");
            description.setText(target.Description + "                                ");

            // Changes the image's existing layout params in place to make it a square of imageSize
            // on each side.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;

            // The target is stored on the cell so the click handler can read back the item that
            // was tapped.
            cell.setTag(target);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped target to QuestionsActivity as the "target" extra.
                    LstQatarget item = (LstQatarget) v.getTag();

                    Intent intent = new Intent(getActivity(), QuestionsActivity.class);
                    intent.putExtra("target", item);

                    startActivity(intent);
                }
            });
            return cell;
        }
    }
}
