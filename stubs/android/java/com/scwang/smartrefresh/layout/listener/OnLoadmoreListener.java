// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), not the real library:
// called when the user pulls up past the end of the content.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
