/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) OnRefreshLoadMoreListener: onRefresh
 * is called on a pull down at the top, onLoadMore on a pull up at the bottom.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
