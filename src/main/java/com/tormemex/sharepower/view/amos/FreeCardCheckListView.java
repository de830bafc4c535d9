/*
 * Shows a paged, pull-to-refresh list of free card entries for one audit status, filtered by the
 * search box of the owning fragment. The status constructor shows progress and loads at once.
 * Refresh and load-more gestures, and a tap on the tips panel, go through onRefresh or onLoadMore
 * to userFreeCardList. That method posts the request and merges the reply into arrayList, the list
 * the adapter shows. The page field holds the last page loaded and is shared by both paths;
 * requestFinish ends whichever refresh or load-more is pending.
 */
package com.tormemex.sharepower.view.amos;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseViewGroup;
import com.amos.modulecommon.utils.NetWorkUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.adapter.FreeCardCheckListAdapter;
import com.tormemex.sharepower.bean.FreeCardCheckBean;
import com.tormemex.sharepower.bean.FreeCardCheckListBean;
import com.tormemex.sharepower.fragment.amos.FreeCardCheckListFragment;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 免费卡名单审核列表
 */

public class FreeCardCheckListView extends BaseViewGroup {

    private ListView lv_base;
    private LinearLayout view_tips;
    private TextView txt_tips;
    private SmartRefreshLayout refresh_view;//刷新

    /**
     * Last page loaded so far, counted in pages of 10.
     */
    private int page = 1;
    /**
     * Sent as auditStatus; the status constructor replaces this default.
     */
    private String status = "0";

    private FreeCardCheckListAdapter adapter;
    private ArrayList<FreeCardCheckListBean> arrayList;//数据集合

    private FreeCardCheckListFragment fragment;

    public FreeCardCheckListView(Context context) {
        super(context);
    }

    public FreeCardCheckListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeCardCheckListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads straight away; onRefresh allows arrayList to be null, in which case it asks for a
     * limit of 10.
     */
    public FreeCardCheckListView(Context context, String status, FreeCardCheckListFragment fragment) {
        super(context);
        this.fragment = fragment;
        this.status = status;
        showProgress();
        onRefresh();
    }

    @Override
    protected void findViews() {
        lv_base = findViewByIds(R.id.lv_base);
        view_tips = findViewByIds(R.id.view_tips);
        txt_tips = findViewByIds(R.id.txt_tips);
        refresh_view = findViewByIds(R.id.refresh_view);
    }

    @Override
    protected void init(Bundle bundle) {
        // The adapter is built only once, so later calls keep the rows already loaded.
        if (adapter == null) {
            arrayList = new ArrayList<>();
            adapter = new FreeCardCheckListAdapter(context, arrayList);
            lv_base.setAdapter(adapter);
        }
    }

    @Override
    protected void widgetListener() {
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                FreeCardCheckListView.this.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                FreeCardCheckListView.this.onRefresh();
            }
        });

        view_tips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops repeated quick taps so that a burst of taps starts a single reload.
                if (OtherUtils.getInstance().isFastClick(view)) return;
                onRefresh();
            }
        });
    }

    /*免费卡列表*/
    public void userFreeCardList(final int page, final int limit) {
        // Offline, the tips panel replaces the list and any running refresh or load-more is ended,
        // with no request sent.
        if (!NetWorkUtil.isNetworkAvailable()) {
            view_tips.setVisibility(View.VISIBLE);
            refresh_view.setVisibility(View.GONE);
            Drawable drawable_top = getResources().getDrawable(R.drawable.ic_nonetwork);//网络异常，请检查网络设置
            txt_tips.setCompoundDrawablesWithIntrinsicBounds(null, drawable_top, null, null);
            txt_tips.setText("网络异常，请检查网络设置");
            dismissProgress();
            requestFinish(false);
            return;
        }
        HashMap<String, Object> params = RequestUtil.getParamsBuild("freeCard/userFreeCardList").build();
        params.put("searchKey", getSearch());//搜索条件
        params.put("page", page);//页数
        params.put("limit", limit);//每页条数
        params.put("auditStatus", status);//审核状态

        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack(FreeCardCheckBean.class) {
            @Override
            public void onSuccess(Object data, String message) {
                dismissProgress();
                FreeCardCheckBean bean = (FreeCardCheckBean) data;
                ArrayList<FreeCardCheckListBean> list = bean.getUserFreeCardList();
                // Tests the page parameter, not the field, because onRefresh sets the field to
                // limit / 10 while still asking for page 1.
                if (page == 1) {
                    arrayList.clear();
                }
                if (list.size() > 0)
                    arrayList.addAll(list);
                adapter.notifyDataSetChanged();

                // A reply shorter than the limit means no more rows, so load-more is switched off;
                // a full reply keeps it on.
                if (list.size() < limit) {
                    requestFinish(true);
                } else {
                    requestFinish(false);
                }

                // Only an empty first page shows the empty panel; an empty later page leaves the
                // rows already shown.
                if (page == 1 && list.size() <= 0) {
                    view_tips.setVisibility(View.VISIBLE);
                    refresh_view.setVisibility(View.GONE);
                    Drawable drawable_top = getResources().getDrawable(R.drawable.bg_kongbai);//您没有相关的内容
                    txt_tips.setCompoundDrawablesWithIntrinsicBounds(null, drawable_top, null, null);
                    txt_tips.setText("您没有相关的内容");
                } else {
                    view_tips.setVisibility(View.GONE);
                    refresh_view.setVisibility(View.VISIBLE);
                }
                // The fragment's top-left label shows the pending review count carried by each
                // reply.
                fragment.txt_top_left.setText("" + bean.getPeddingReviewNum());
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // On failure the list and the panels keep their last state.
                dismissProgress();
                ToastUtil.showToast(context, errorMsg);
                // A failed load-more gives its page back, so the next load-more asks it again.
                if (page > 1) FreeCardCheckListView.this.page--;
                requestFinish(false);
            }
        });
    }
    /**
     * Ends both the refresh and the load-more state, since the callback does not know which
     * gesture started the request. The refresh_view check covers a call before findViews has run.
     */
    protected void requestFinish(boolean noMoreData) {
        if (refresh_view == null) return;
        if (noMoreData) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        refresh_view.finishRefresh();
    }

    /*获取查询条件*/
    private String getSearch() {
        // Reads the fragment's search text on each request, so a refresh uses whatever is typed at
        // that moment.
        return fragment.edit_search.getText().toString();
    }

    public void onRefresh() {
        // A refresh reloads at least as many rows as are shown, in whole pages of 10, as page 1.
        // For example, 35 loaded rows give one request with limit 40, and the page counter goes to
        // 4, so the next load-more asks page 5 of 10.
        int limit = (arrayList != null && arrayList.size() > 10) ? (arrayList.size() + 9) / 10 * 10 : 10;
        page = limit / 10;
        userFreeCardList(1, limit);
    }

    /**
     * Advances the page before sending; onFail steps it back if the request fails.
     */
    public void onLoadMore() {
        page++;
        userFreeCardList(page, 10);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_free_card_check_list;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
