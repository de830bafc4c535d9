// Replaces the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), which is not available: written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view. Pulled down while the content is at its top it calls onRefresh; pulled
 * up at the bottom, or when the content is scrolled to its bottom, it calls onLoadMore, unless
 * the last load had no more data. A refresh clears that state. The finish calls end the
 * indicators. Listeners run on the main thread, from the touch or scroll that starts them.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private final int indicatorHeight;
    private final int touchSlop;
    private final TextView header;
    private final TextView footer;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private boolean noMoreData, dragging, atBottom;
    private int dragDir;
    private float downY, offset;
    private ValueAnimator animator;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            boolean bottom = isShown() && canScroll(content, -1) && !canScroll(content, 1);
            if (bottom && !atBottom && state == IDLE && loadMoreListener != null && !noMoreData) {
                startLoadMore();
            }
            atBottom = bottom;
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context, Gravity.TOP);
        footer = indicator(context, Gravity.BOTTOM);
    }

    private TextView indicator(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setVisibility(INVISIBLE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight, gravity));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
    }

    public void finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
    }

    /** Ends the load and stops further loads until the next refresh. */
    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
    }

    /**
     * The first child that is neither indicator is taken as the content. The library itself reads
     * up to three children from the layout, with a header and a footer around the content, and
     * throws when there are more.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** Whether the view, or a shown view inside it, can still scroll that way (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startDrag(ev.getY())) {
                    drag(ev.getY());
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return refreshListener != null;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev.getY())) {
                    drag(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDrag(float y) {
        View content = content();
        float dy = y - downY;
        if (state != IDLE) {
            return false;
        }
        // A downward drag starts only when a refresh listener is set. The library itself still
        // runs a pulled refresh without a listener and ends it on its own after three seconds.
        if (dy > touchSlop && refreshListener != null && !canScroll(content, -1)) {
            dragDir = 1;
        } else if (dy < -touchSlop && loadMoreListener != null && !canScroll(content, 1)) {
            dragDir = -1;
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        downY += dragDir * touchSlop;
        dragging = true;
        return true;
    }

    private void drag(float y) {
        float o = (y - downY) / 2;
        o = dragDir > 0 ? Math.max(0, o) : Math.min(0, o);
        setOffset(o);
        if (dragDir > 0) {
            header.setText(o >= indicatorHeight ? "释放立即刷新" : "下拉刷新");
        } else {
            footer.setText(noMoreData ? "没有更多数据了" : -o >= indicatorHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void release() {
        if (dragDir > 0 && offset >= indicatorHeight) {
            state = REFRESHING;
            noMoreData = false;
            header.setText("正在刷新...");
            animateTo(indicatorHeight);
            refreshListener.onRefresh(this);
        } else if (dragDir < 0 && -offset >= indicatorHeight && !noMoreData) {
            startLoadMore();
        } else {
            animateTo(0);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        footer.setText("正在加载...");
        animateTo(-indicatorHeight);
        loadMoreListener.onLoadMore(this);
    }

    private void setOffset(float o) {
        offset = o;
        content().setTranslationY(o);
        header.setTranslationY(o - indicatorHeight);
        header.setVisibility(o > 0 ? VISIBLE : INVISIBLE);
        footer.setTranslationY(o + indicatorHeight);
        footer.setVisibility(o < 0 ? VISIBLE : INVISIBLE);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }
}
