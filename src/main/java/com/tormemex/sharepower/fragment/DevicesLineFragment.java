/*
 * Loads line-shop rows from the "Linecabinet/lineCabinetList" endpoint in pages and shows them in
 * a list with a search box. onRefresh asks for page 1 with a limit large enough to cover the rows
 * already shown, and onLoadMore asks for the next page of 10. getDeviceList replaces the list when
 * its page is 1 and appends to it otherwise. requestFinish closes the refresh and load-more
 * indicators after each reply, and an empty first page swaps the list for a tips view that retries
 * when tapped. Searching, clearing and fresh all go through onRefresh using the current text of
 * edit_search.
 */
package com.tormemex.sharepower.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amos.modulecommon.utils.KeyboardUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.ToastUtil;
import com.amos.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.adapter.DeviceLineShopAdapter;
import com.tormemex.sharepower.bean.CabinetLineShopListBean;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设备
 * Line-shop list with search, pull-to-refresh and load-more. It is shown as the right tab of
 * DevicesFragment.
 */
public class DevicesLineFragment extends com.amos.modulecommon.baseclass.BaseFragment {
    private ListView lv_base;
    private SmartRefreshLayout refresh_view;
    private DeviceLineShopAdapter adapter;
    private ArrayList<CabinetLineShopListBean> arrayList;
    private LinearLayout view_tips;
    private TextView txt_tips;
    private View img_clean;
    private EditText edit_search;
    /**
     * 1-based page of 10 rows last loaded. onRefresh sets it to the pages its first request
     * covers and onLoadMore advances it.
     */
    private int page = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_devices_line;
    }

    @Override
    protected void findViews() {
        lv_base = (ListView) findViewByIds(R.id.lv_base);
        refresh_view = (SmartRefreshLayout) findViewByIds(R.id.refresh_view);
        view_tips = (LinearLayout) findViewByIds(R.id.view_tips);
        txt_tips = (TextView) findViewByIds(R.id.txt_tips);
        img_clean = findViewByIds(R.id.img_clean);
        edit_search = (EditText) findViewByIds(R.id.edit_search);
        // Limits search input to 20 characters and applies EmojiInputFilter.
        edit_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new EmojiInputFilter()});
    }

    @Override
    protected void init(Bundle bundle) {
        // arrayList is shared with the adapter, so getDeviceList changes it in place and then only
        // needs notifyDataSetChanged.
        arrayList = new ArrayList<>();
        adapter = new DeviceLineShopAdapter(activity, arrayList);
        // lv_base must already be set by findViews here, or setAdapter throws
        // NullPointerException.
        lv_base.setAdapter(adapter);
        // The first load shows the host's progress dialog, and dismissProgress closes it on either
        // reply.
        showProgress();
        this.onRefresh();
    }

    @Override
    protected void widgetListener() {
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {//上啦加载，下来刷新

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                DevicesLineFragment.this.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                DevicesLineFragment.this.onRefresh();
            }
        });
        view_tips.setOnClickListener(new View.OnClickListener() {//刷新事件
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) return;
                DevicesLineFragment.this.onRefresh();
            }
        });
        img_clean.setOnClickListener(new View.OnClickListener() {//清除
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) return;
                KeyboardUtil.hideKeyBord(edit_search);
                // Setting empty text makes afterTextChanged hide img_clean, and the refresh that
                // follows sends an empty searchKey.
                edit_search.setText("");
                showProgress();
                DevicesLineFragment.this.onRefresh();
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {//搜索
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed by returning true; other editor actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    KeyboardUtil.hideKeyBord(edit_search);
                    showProgress();
                    DevicesLineFragment.this.onRefresh();
                    return true;
                }
                return false;
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {//监听文本框输入
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    img_clean.setVisibility(View.GONE);
                } else {
                    img_clean.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //获取列表
    private void getDeviceList(final int page, final int pageSize) {
        // The page parameter shadows the field, so the clearing below depends on the value passed
        // in, and searchKey is read from edit_search at call time.
        HashMap<String, Object> paramHashMap = RequestUtil.getParamsBuild("Linecabinet/lineCabinetList")
                .setParam("page", page)
                .setParam("limit", pageSize)
                .setParam("searchKey", edit_search.getText().toString())
                .build();
        RequestUtil.getInstance().postJson(paramHashMap, new HttpRequestCallBack(CabinetLineShopListBean.class, true) {
            @Override
            public void onSuccess(Object response, String msg) {
                dismissProgress();
                // The response must be a list of rows; anything else throws ClassCastException
                // here.
                ArrayList returnList = (ArrayList) response;
                // Page 1 replaces the rows, so a refresh after a search drops the results of the
                // earlier query.
                if (page == 1) {
                    arrayList.clear();
                }
                if (returnList.size() > 0) {
                    arrayList.addAll(returnList);
                }
                adapter.notifyDataSetChanged();
                // A short page ends load-more; for example, after onRefresh with limit 40, a reply
                // of 38 rows marks no more data, while 40 rows leave load-more open.
                if (returnList.size() < pageSize) {//没有跟多
                    requestFinish(true);
                } else {
                    requestFinish(false);
                }
                // Only an empty first page shows the tips view; an empty later page keeps the
                // existing rows visible.
                if (page == 1 && returnList.size() <= 0) {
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
            public void onFail(String errorCode, String errorMsg) {
                dismissProgress();
                ToastUtil.showToast(activity, errorMsg);
                // A failure is treated like the last page and closes both indicators.
                requestFinish(true);
            }
        });
    }

    /**
     * 请求完成后，上啦、下拉需要关闭掉
     */
    protected void requestFinish(boolean isNoMore) {
        // The null check covers calls made before findViews has set refresh_view.
        if (refresh_view == null) {
            return;
        }
        if (isNoMore) {
            refresh_view.finishLoadMoreWithNoMoreData();//没有更多数据
        } else {
            refresh_view.finishLoadMore();//请求完成   ：正常加载
        }
        // Both indicators are closed, whichever gesture started the request.
        refresh_view.finishRefresh();
    }

    /**
     * 刷新
     */
    public void onRefresh() {
        int size = 10;
        // Reloads at least as many rows as are shown, in whole pages of 10, e.g. with 35 rows
        // loaded page 1 is asked with limit 40, and the next load-more asks page 5 of 10. With 10
        // or fewer rows the limit stays 10.
        if (arrayList != null && arrayList.size() > size) {
            size = (arrayList.size() + 9) / 10 * 10;
        }
        page = size / 10;
        getDeviceList(1, size);
    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
        // Advances the field before the request; for example, after a plain refresh sets page to
        // 1, the first load-more asks for page 2 with limit 10.
        page++;
        getDeviceList(page, 10);
    }

    /**
     * 刷新设备列表
     */
    public void fresh() {
        this.onRefresh();
    }

    @Override
    public void showProgress() {
        // Without a MainActivity host the progress calls do nothing.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showProgressDialog();
        }
    }

    @Override
    public void dismissProgress() {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).hideProgressDialog();
        }
    }
}
