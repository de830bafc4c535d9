/*
 * Shows the user's devices as a paged list: cabinets, or line shops when the "isLine" argument is
 * true. init reads the flag, builds the adapter over the inherited arrayList and starts the first
 * load. pageParams then turns each page number and size into the cabinet-list request, so the
 * adapter's rows and the server filter follow the same flag.
 */
package com.tormemex.sharepower.fragment.amos;

import android.os.Bundle;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.adapter.DeviceListAdapter;
import com.tormemex.sharepower.bean.DeviceListBean;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的设备: cabinets (isLine false) or line shops (isLine true), paged.
 */
public class DeviceListFragment extends BasePageListFragment<DeviceListBean> {

    /**
     * Defaults to false, so a missing Bundle or key shows cabinets.
     */
    private boolean isLine = false;

    public DeviceListFragment() {
        super(DeviceListBean.class);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_device_list;
    }

    @Override
    protected void init(Bundle bundle) {
        // The flag has to be read before the adapter is built, because the adapter receives it in
        // its constructor.
        if (bundle != null) {
            isLine = bundle.getBoolean("isLine", false);
        }
        arrayList = new ArrayList<>();
        adapter = new DeviceListAdapter(activity, arrayList, isLine);
        lv_base.setAdapter(adapter);
        showProgress();
        onRefresh();
    }

    @Override
    HashMap<String, Object> pageParams(int page, int pageSize) {
        // cabinetType carries the same flag as text: true sends "1" and false sends "0".
        return RequestUtil.getParamsBuild(ConfigServer.METHOD_CABINETDATA_CABINETDATALIST)
                .setParam("page", page)
                .setParam("limit", pageSize)
                .setParam("cabinetType", isLine ? "1" : "0")
                .build();
    }
}
