// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), not the real library:
// called when a refresh starts (autoRefresh or a pull down at the top).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
