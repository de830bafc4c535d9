package com.tormemex.sharepower.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormemex.sharepower.R;

/**
 * A page with a list that loads the next page when scrolled to its end. loadPage is the next page
 * (from 1), pageSize its length; loadNow is true while a page loads. The footer shows the state
 * set by setLoadingCase: 0 idle, 1 loading, 2 all loaded.
 */
public abstract class BaseListUpPushLoadFragment extends BaseFragment {
    protected boolean loadNow;
    protected int pageSize = 10;
    protected int loadPage = 1;
    private int loadingCase;
    private TextView footer;
    private View noData;

    protected abstract void onUpPushLoad();

    /** Adds the footer to lv and loads on reaching its end; ll_no_data of root is the empty view. */
    protected void initUpPush(View root, ListView lv) {
        noData = root.findViewById(R.id.ll_no_data);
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
                        && !loadNow && loadingCase != 2) {
                    onUpPushLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setLoadingCase(loadingCase);
    }

    protected void setLoadingCase(int c) {
        loadingCase = c;
        loadNow = c == 1;
        if (footer != null) {
            footer.setText(c == 1 ? "加载中..." : "已全部加载");
            footer.setVisibility(c == 0 ? View.GONE : View.VISIBLE);
        }
    }

    protected void setIsNoData(boolean isNoData) {
        if (noData != null) {
            noData.setVisibility(isNoData ? View.VISIBLE : View.GONE);
        }
    }

    /** Back to the first page, nothing loading. */
    protected void initParameter() {
        loadPage = 1;
        setLoadingCase(0);
    }
}
