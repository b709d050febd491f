package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter: the view shown while loading more. */
public interface RefreshFooter {
    View getView();
}
