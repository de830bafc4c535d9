/*
 * Drives a pull-to-refresh list whose rows come from a JSON POST built by the subclass's
 * pageParams and parsed as beanClass. Refresh, the tip tap and load-more all end in pageList,
 * which fills arrayList and notifies adapter. page is the only paging state and is set before each
 * request. requestFinish then closes the refresh and load-more animations, marking no more data
 * after a short page.
 */
package com.tormemex.sharepower.fragment.amos;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseFragment;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list of beans of one class loaded page by page into arrayList (refresh_view, lv_base), with
 * view_tips and txt_tips for an empty first page; a tap on the tip reloads. init of each page sets
 * arrayList and adapter.
 */
abstract class BasePageListFragment<T> extends BaseFragment {

    private SmartRefreshLayout refresh_view;
    ListView lv_base;
    private LinearLayout view_tips;
    private TextView txt_tips;

    BaseAdapter adapter;
    ArrayList<T> arrayList;
    /**
     * Handed to HttpRequestCallBack; the reply then arrives as a list of this class.
     */
    private final Class<T> beanClass;
    /**
     * The page last requested, counting from 1; onRefresh resets it and onLoadMore raises it
     * before asking.
     */
    private int page = 1;

    BasePageListFragment(Class<T> beanClass) {
        this.beanClass = beanClass;
    }

    /** The request of a page. */
    abstract HashMap<String, Object> pageParams(int page, int pageSize);

    @Override
    protected void findViews() {
        refresh_view = findViewByIds(R.id.refresh_view);
        lv_base = findViewByIds(R.id.lv_base);
        view_tips = findViewByIds(R.id.view_tips);
        txt_tips = findViewByIds(R.id.txt_tips);
    }

    @Override
    protected void widgetListener() {
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                BasePageListFragment.this.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                BasePageListFragment.this.onRefresh();
            }
        });
        view_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that isFastClick reports as too quick is ignored, so repeated taps do not
                // stack reloads.
                if (OtherUtils.getInstance().isFastClick(view)) return;
                onRefresh();
            }
        });
    }

    /**
     * Page 1 replaces the rows, later pages append; a page shorter than pageSize ends load-more.
     */
    private void pageList(final int page, final int pageSize) {
        RequestUtil.getInstance().postJson(pageParams(page, pageSize), new HttpRequestCallBack(beanClass, true) {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                // The callback gives data as Object; it is cast to the list of T that beanClass
                // describes.
                ArrayList<T> list = (ArrayList<T>) data;
                // Page 1 replaces the rows rather than appending, so a refresh never duplicates
                // rows already shown.
                if (page == 1) {
                    arrayList.clear();
                }
                arrayList.addAll(list);
                adapter.notifyDataSetChanged();
                // A page shorter than pageSize marks the end. With size 10, a full first page
                // keeps load-more open, while a second page of 3 leaves 13 rows and shows no more
                // data.
                requestFinish(list.size() < pageSize);
                // Only an empty first page swaps the list for the tip; an empty later page keeps
                // its rows and just ends load-more. While refresh_view is hidden, tapping the tip
                // is how the list reloads.
                if (page == 1 && list.size() <= 0) {
                    view_tips.setVisibility(View.VISIBLE);
                    refresh_view.setVisibility(View.GONE);
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.bg_kongbai);
                    txt_tips.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    txt_tips.setText("您没有相关的内容");
                } else {
                    view_tips.setVisibility(View.GONE);
                    refresh_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                // A failure is not treated as the end, so load-more stays open and the rows
                // already shown are kept.
                requestFinish(false);
                ToastUtil.showToast(activity, msg);
            }
        });
    }

    protected void requestFinish(boolean noMoreData) {
        if (noMoreData) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        refresh_view.finishRefresh();
    }

    public void onRefresh() {
        page = 1;
        // The page size is fixed at 10 here and in onLoadMore.
        pageList(page, 10);
    }

    public void onLoadMore() {
        page++;
        pageList(page, 10);
    }
}
