package com.srx.widget;

/**
 * Stand-in for the callback of the pull-to-refresh / load-more widget (not served by any
 * registry): the paging owner answers its state and loads pages.
 */
public interface PullCallback {
    void onLoadMore();

    void onRefresh();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
