package com.tormemex.sharepower.fragment;

import android.view.View;
import android.widget.ListView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.view.UpPushLoadFooter;

/**
 * A page with a list that loads the next page when scrolled to its end. loadPage is the next page
 * (from 1), pageSize its length; loadNow is true while a page loads. The footer shows the state
 * set by setLoadingCase: 0 idle, 1 loading, 2 all loaded.
 */
public abstract class BaseListUpPushLoadFragment extends BaseFragment {
    protected boolean loadNow;
    protected int pageSize = 10;
    protected int loadPage = 1;
    private final UpPushLoadFooter footer = new UpPushLoadFooter() {
        @Override
        protected void onUpPushLoad() {
            BaseListUpPushLoadFragment.this.onUpPushLoad();
        }
    };

    protected abstract void onUpPushLoad();

    /** Adds the footer to lv and loads on reaching its end; ll_no_data of root is the empty view. */
    protected void initUpPush(View root, ListView lv) {
        footer.init(root.findViewById(R.id.ll_no_data), lv);
    }

    protected void setLoadingCase(int loadingCase) {
        loadNow = loadingCase == 1;
        footer.setLoadingCase(loadingCase);
    }

    protected void setIsNoData(boolean isNoData) {
        footer.setIsNoData(isNoData);
    }

    /**
     * Back to the first page. A page that is loading stays loading, so that the subclasses' guard on
     * loadNow drops a second request rather than letting both replies append.
     */
    protected void initParameter() {
        loadPage = 1;
        if (!loadNow) {
            setLoadingCase(0);
        }
    }
}
