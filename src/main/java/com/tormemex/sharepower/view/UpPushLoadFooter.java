package com.tormemex.sharepower.view;

import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The footer and the empty view of a list that loads the next page when scrolled to its end, for
 * BaseListUpPushLoadActivity and BaseListUpPushLoadFragment. The footer shows the state set by
 * setLoadingCase: 0 idle, 1 loading, 2 all loaded.
 */
public abstract class UpPushLoadFooter {
    private int loadingCase;
    private TextView footer;
    private View noData;

    /** The end of the list is reached while no page loads and not all are loaded. */
    protected abstract void onUpPushLoad();

    /** Adds the footer to lv and loads on reaching its end; noData is the empty view. */
    public void init(View noData, ListView lv) {
        this.noData = noData;
        // A hidden footer in a ListView keeps its height, so the text sits in a frame that shrinks.
        FrameLayout frame = new FrameLayout(lv.getContext());
        footer = new TextView(lv.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        frame.addView(footer);
        lv.addFooterView(frame, null, false);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                        && loadingCase != 1 && loadingCase != 2) {
                    onUpPushLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setLoadingCase(loadingCase);
    }

    public void setLoadingCase(int c) {
        loadingCase = c;
        if (footer != null) {
            footer.setText(c == 1 ? "加载中..." : "已全部加载");
            footer.setVisibility(c == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void setIsNoData(boolean isNoData) {
        if (noData != null) {
            noData.setVisibility(isNoData ? View.VISIBLE : View.GONE);
        }
    }
}
