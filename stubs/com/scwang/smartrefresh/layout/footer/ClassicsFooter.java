package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** Stand-in for SmartRefreshLayout 1.0.x's ClassicsFooter: a word shown while loading more. */
public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setText("Loading...");
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
        setVisibility(GONE);
    }

    // The word just appears, whatever the style.
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
