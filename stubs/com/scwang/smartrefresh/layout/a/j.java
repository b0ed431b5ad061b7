/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) RefreshLayout, under the short
 * name the callers use: b() ends a refresh (finishRefresh), a() ends a load-more (finishLoadMore).
 */
package com.scwang.smartrefresh.layout.a;

public interface j {
    void b();

    void a();
}
