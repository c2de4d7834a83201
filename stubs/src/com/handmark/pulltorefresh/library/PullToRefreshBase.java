/*
 * Stand-in for the PullToRefresh library's PullToRefreshBase (com.handmark.pulltorefresh.library):
 * a vertical layout holding a label header above the refreshable view. A downward pull that
 * starts while the view is at its top, or setRefreshing(), calls OnRefreshListener.onRefresh;
 * onRefreshComplete() hides the header again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The labels the header shows while pulling, after the pull is long enough to refresh, and
     * while refreshing; the last-updated label is shown under them.
     */
    public class LoadingLayoutProxy {
        CharSequence pullLabel = "下拉刷新";
        CharSequence releaseLabel = "释放开始刷新";
        CharSequence refreshingLabel = "正在刷新";
        CharSequence lastUpdatedLabel;

        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
            if (refreshing) {
                showHeader(label);
            }
        }

        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
            if (header.getVisibility() == VISIBLE) {
                showHeader(shownLabel);
            }
        }
    }

    private final TextView header;
    private final T refreshableView;
    private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy();
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private CharSequence shownLabel;
    /** Y of the ACTION_DOWN that may start a pull, or -1 when the touch cannot start one. */
    private float downY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The header is only a text label, unlike the library's loading layout with its arrow and
        // spinner.
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context);

    /** True when the refreshable view shows its first row at the top, so a pull may start. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Starts a refresh as a finished pull does; ignored while one is already running. */
    public final void setRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showHeader(loadingLayoutProxy.refreshingLabel);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The distance is fixed at 64dp, whereas the library switches to the release label once
        // the pull passes the header's own height.
        float pullDistance = 64 * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a pull from the top is handled, unlike the library, whose Mode also allows
                // pulling from the end or both ends.
                downY = !refreshing && isReadyForPull() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && event.getY() > downY) {
                    // The header only changes its text and the content does not follow the finger,
                    // unlike the library, which scrolls the header into view with the pull.
                    showHeader(event.getY() - downY >= pullDistance
                            ? loadingLayoutProxy.releaseLabel : loadingLayoutProxy.pullLabel);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = event.getActionMasked() == MotionEvent.ACTION_UP
                        && downY >= 0 && event.getY() - downY >= pullDistance;
                downY = -1;
                if (released) {
                    setRefreshing();
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void showHeader(CharSequence label) {
        shownLabel = label;
        CharSequence lastUpdated = loadingLayoutProxy.lastUpdatedLabel;
        header.setText(lastUpdated == null ? label : label + "\n" + lastUpdated);
        header.setVisibility(VISIBLE);
    }
}
