/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) RefreshLayout: finishRefresh ends a
 * refresh, finishLoadMore ends a load-more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
