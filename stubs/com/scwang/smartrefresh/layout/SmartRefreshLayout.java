/*
 * Decides pulls from raw touch movement without moving or animating anything, unlike the library,
 * which drags the content along and animates its header and footer.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.0.x: wraps one content view (its XML child). Pulling down
 * while the content is at its top calls onRefresh, pulling up at its end calls onLoadmore; the
 * header/footer show while that runs, until finishRefresh/finishLoadmore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final float pullDistance;
    private View content;
    private View header, footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadmoreListener onLoadmoreListener;
    private boolean busy;
    private float startY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 30 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        removeView(header);
        header = refreshHeader.getView();
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter refreshFooter) {
        removeView(footer);
        footer = refreshFooter.getView();
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finish(header, delayed);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        return finish(footer, delayed);
    }

    private RefreshLayout finish(final View shown, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shown != null) {
                    shown.setVisibility(GONE);
                }
                busy = false;
            }
        }, delayed);
        return this;
    }

    // 1 for a pull down at the top, -1 for a pull up at the end, 0 when dy is no such pull.
    private int pullOf(float dy, float min) {
        if (busy) {
            return 0;
        }
        if (dy > min && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -min && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    // Takes the touch from the content only once it is such a pull; taps stay with the content.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return pullOf(ev.getY() - startY, touchSlop) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Only the finger's travel at release counts, at least 30dp; the library instead
            // measures how far the drag has pulled against the header's height.
            int pull = pullOf(ev.getY() - startY, pullDistance);
            if (pull == 1 && onRefreshListener != null) {
                start(header);
                onRefreshListener.onRefresh(this);
            } else if (pull == -1 && onLoadmoreListener != null) {
                start(footer);
                onLoadmoreListener.onLoadmore(this);
            }
        }
        return true;
    }

    private void start(View shown) {
        busy = true;
        if (shown != null) {
            shown.setVisibility(VISIBLE);
        }
    }
}
