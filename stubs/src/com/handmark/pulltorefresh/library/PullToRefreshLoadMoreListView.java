/*
 * Stand-in for the PullToRefresh library's load-more list (com.handmark.pulltorefresh.library):
 * a PullToRefreshBase around a ListView that holds the adapter given to it. autoLoadMore(), and
 * a scroll by the user that reaches the last row, call OnLoadmoreListener.loadMore when the
 * LoadmoreValider says hasMore(); a footer shows until onLoadmoreComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshLoadMoreListView extends PullToRefreshBase<ListView> {

    public interface OnLoadmoreListener {
        void loadMore(PullToRefreshLoadMoreListView listView);
    }

    public interface LoadmoreValider {
        boolean hasMore();
    }

    private final TextView footer;
    private OnLoadmoreListener onLoadmoreListener;
    private LoadmoreValider loadmoreValider;
    private AbsListView.OnScrollListener onScrollListener;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public PullToRefreshLoadMoreListView(Context context) {
        this(context, null);
    }

    public PullToRefreshLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setText("正在加载...");
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    autoLoadMore();
                }
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
    }

    public void setmLoadmoreValider(LoadmoreValider valider) {
        loadmoreValider = valider;
    }

    public void autoLoadMore() {
        if (onLoadmoreListener != null && (loadmoreValider == null || loadmoreValider.hasMore())) {
            footer.setVisibility(VISIBLE);
            onLoadmoreListener.loadMore(this);
        }
    }

    public void onLoadmoreComplete() {
        footer.setVisibility(GONE);
    }
}
