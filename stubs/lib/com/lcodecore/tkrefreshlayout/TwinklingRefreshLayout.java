// Stand-in for lcodecore's pull-to-refresh container (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout).
// It wraps one content view. Dragging down from the top of the content further than a threshold
// calls onRefresh; dragging up at its bottom calls onLoadMore. The header view shows while a
// refresh runs; finishRefreshing()/finishLoadmore() end them.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final float threshold;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private View header;
    private RefreshListenerAdapter listener;
    private float downY;
    private int dragDir; // 0 none, 1 pulling down (refresh), -1 pulling up (load more)

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 50 * getResources().getDisplayMetrics().density;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Puts the view at the top, above the content; it is visible only while refreshing. */
    public void setHeaderView(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        if (headerView != null) {
            headerView.setVisibility(refreshing ? VISIBLE : GONE);
            addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    /** Starts a refresh as if the user had pulled down (the listener runs on the next frame). */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void finishRefreshing() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    public void finishLoadmore() {
        loading = false;
    }

    private void refresh() {
        if (!enableRefresh || refreshing) {
            return;
        }
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void loadMore() {
        if (!enableLoadmore || loading) {
            return;
        }
        loading = true;
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                super.dispatchTouchEvent(ev);
                return true; // keep receiving the gesture even if the content ignores it
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0 && Math.abs(dy) > touchSlop && content != null
                        && ((dy > 0 && enableRefresh && !content.canScrollVertically(-1))
                        || (dy < 0 && enableLoadmore && !content.canScrollVertically(1)))) {
                    dragDir = dy > 0 ? 1 : -1;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel); // the content stops handling this gesture
                    cancel.recycle();
                }
                if (dragDir != 0) {
                    content.setTranslationY(dragDir * Math.max(0, dragDir * dy) / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDir != 0) {
                    int dir = dragDir;
                    dragDir = 0;
                    content.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dir * dy >= threshold) {
                        if (dir > 0) {
                            refresh();
                        } else {
                            loadMore();
                        }
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
