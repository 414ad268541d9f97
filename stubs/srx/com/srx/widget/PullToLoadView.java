/*
 * Nests a RecyclerView in a SwipeRefreshLayout; pulling down or calling initLoad calls onRefresh,
 * and a scroll showing the last row calls onLoadMore only while load-more is on and the callback
 * reports neither loading nor all loaded.
 */
package com.srx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Stand-in for the pull-to-refresh / load-more widget (not served by any registry): a
 * RecyclerView inside a SwipeRefreshLayout. Pulling down calls onRefresh; scrolling to the last
 * row calls onLoadMore while more may be loaded.
 */
public class PullToLoadView extends FrameLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private PullCallback callback;
    private boolean loadMoreEnabled;

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (callback != null) callback.onRefresh();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) view.getLayoutManager();
                if (callback == null || !loadMoreEnabled || lm == null || callback.isLoading() || callback.hasLoadedAllItems()) return;
                int count = lm.getItemCount();
                if (count > 0 && lm.findLastVisibleItemPosition() == count - 1) {
                    callback.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void isLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setPullCallback(PullCallback callback) {
        this.callback = callback;
    }

    /** The first load, as a refresh. */
    public void initLoad() {
        if (callback != null) callback.onRefresh();
    }

    public void setComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
