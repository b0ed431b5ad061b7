/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) OnRefreshLoadMoreListener, under
 * the short names the callers use: a(..) is the refresh callback (pull down at the top), b(..) the
 * load-more callback (pull up at the bottom).
 */
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

public interface e_2 {
    void a(j refreshLayout);

    void b(j refreshLayout);
}
