package com.tormemex.sharepower.fragment.amos;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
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
import com.tormemex.sharepower.adapter.DeviceListAdapter;
import com.tormemex.sharepower.bean.DeviceListBean;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的设备: cabinets (isLine false) or line shops (isLine true), paged.
 */
public class DeviceListFragment extends BaseFragment {

    private SmartRefreshLayout refresh_view;
    private ListView lv_base;
    private LinearLayout view_tips;
    private TextView txt_tips;

    private DeviceListAdapter adapter;
    private ArrayList<DeviceListBean> arrayList;
    private boolean isLine = false;
    private int page = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_device_list;
    }

    @Override
    protected void findViews() {
        refresh_view = findViewByIds(R.id.refresh_view);
        lv_base = findViewByIds(R.id.lv_base);
        view_tips = findViewByIds(R.id.view_tips);
        txt_tips = findViewByIds(R.id.txt_tips);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isLine = savedInstanceState.getBoolean("isLine", false);
        }
        arrayList = new ArrayList<>();
        adapter = new DeviceListAdapter(activity, arrayList, isLine);
        lv_base.setAdapter(adapter);
        showProgress();
        onRefresh();
    }

    @Override
    protected void widgetListener() {
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                DeviceListFragment.this.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                DeviceListFragment.this.onRefresh();
            }
        });
        view_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) return;
                onRefresh();
            }
        });
    }

    /**
     * Page 1 replaces the rows, later pages append; a page shorter than pageSize ends load-more.
     */
    private void deviceList(final int page, final int pageSize) {
        HashMap<String, Object> params = RequestUtil.getParamsBuild(ConfigServer.METHOD_CABINETDATA_CABINETDATALIST)
                .setParam("page", page)
                .setParam("limit", pageSize)
                .setParam("cabinetType", isLine ? "1" : "0")
                .build();
        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack(DeviceListBean.class, true) {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                ArrayList<DeviceListBean> list = (ArrayList<DeviceListBean>) data;
                if (page == 1) {
                    arrayList.clear();
                }
                arrayList.addAll(list);
                adapter.notifyDataSetChanged();
                requestFinish(list.size() < pageSize);
                if (page == 1 && list.size() <= 0) {
                    view_tips.setVisibility(View.VISIBLE);
                    refresh_view.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.bg_kongbai);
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
        deviceList(page, 10);
    }

    public void onLoadMore() {
        page++;
        deviceList(page, 10);
    }
}
