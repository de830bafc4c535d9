// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container with a refresh header above its content (a ListView). Pulling the content
 * down while it is at its top shows the header; releasing past the threshold keeps it shown and
 * calls the listener, until finishRefreshing hides it.
 */
public class MyRefreshableView4 extends LinearLayout {
    private final TextView header;
    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private int pull;

    public MyRefreshableView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** id named a per-list state that the app never reads; it is not used here. */
    public void setOnRefreshListener(OnRefreshListener listener, int id) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        refreshing = false;
        showHeader(0, null);
    }

    private boolean contentAtTop() {
        return !getChildAt(1).canScrollVertically(-1);
    }

    private void showHeader(int height, String text) {
        header.getLayoutParams().height = height;
        header.setText(text);
        header.setVisibility(height > 0 ? VISIBLE : GONE);
        header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && listener != null && !refreshing
                && ev.getY() - downY > touchSlop && contentAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener == null || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return contentAtTop();
            case MotionEvent.ACTION_MOVE:
                pull = Math.max(0, (int) (ev.getY() - downY) / 2);
                showHeader(pull, pull >= threshold ? "释放立即刷新" : "下拉可以刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    showHeader(threshold, "正在刷新...");
                    listener.onRefresh();
                } else {
                    showHeader(0, null);
                }
                pull = 0;
                return true;
            default:
                return true;
        }
    }
}
