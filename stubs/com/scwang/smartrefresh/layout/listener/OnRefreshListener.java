package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.0.x's OnRefreshListener: the list was pulled down. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
