/*
 * Loads rent statistics for today, yesterday and this month over HTTP and shows them as list rows.
 * The constructors that take a SmartRefreshLayout keep it, show progress and request page 1
 * through onRefresh. deviceList picks the endpoint from the host Activity type. Its callback fills
 * the shared arrayList, switches between list and empty tips, and closes the refresh widget's
 * loading states through requestFinish. The page field is moved by onRefresh, onLoadMore and the
 * failure callback.
 */
package com.tormemex.sharepower.view.amos;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseViewGroup;
import com.amos.modulecommon.utils.ScreenUtil;
import com.amos.modulecommon.utils.json.gson.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.amos.ShopDeviceDetailActivity;
import com.tormemex.sharepower.activity.amos.ShopLineDetailActivity;
import com.tormemex.sharepower.adapter.LeaseTotalListAdapter;
import com.tormemex.sharepower.bean.DeviceDetailBean;
import com.tormemex.sharepower.bean.DeviceLeaseTotalBean;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * -统计-出租统计
 */

public class LeaseTotalView extends BaseViewGroup {

    private SmartRefreshLayout refresh_view;
    private ListView lv_base;
    private LeaseTotalListAdapter adapter;
    private ArrayList<DeviceLeaseTotalBean> arrayList;
    private LinearLayout view_tips;
    private TextView txt_tips;

    /**
     * Id sent with every request: a cabinet number or shop id inside the shop detail Activities,
     * an agentNo otherwise.
     */
    private String cabinetNo = "";
    private boolean isLine = false;
    /**
     * One-based page counter: onRefresh resets it to 1, onLoadMore raises it and a failed later
     * page lowers it again.
     */
    private int page = 1;

    public LeaseTotalView(Context context) {
        super(context);
    }

    public LeaseTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeaseTotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeaseTotalView(Context context, SmartRefreshLayout mRefreshView, String cabinetNo) {
        super(context);
        this.refresh_view = mRefreshView;
        this.cabinetNo = cabinetNo;

        showProgress();
        onRefresh();
    }

    public LeaseTotalView(Context context, SmartRefreshLayout mRefreshView, String cabinetNo, boolean isLine) {
        super(context);
        this.refresh_view = mRefreshView;
        this.cabinetNo = cabinetNo;
        this.isLine = isLine;

        showProgress();
        onRefresh();
    }

    @Override
    public void findViews() {
        lv_base = findViewByIds(R.id.lv_base);
        view_tips = findViewByIds(R.id.view_tips);
        txt_tips = findViewByIds(R.id.txt_tips);

        // Minimum height is screen height minus status bar minus 96dp in pixels, applied to both
        // the tips block and the content container.
        view_tips.setMinimumHeight(ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil.dip2px(96.0F));
        RelativeLayout view_content_p = findViewByIds(R.id.view_content_p);
        view_content_p.setMinimumHeight(ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil.dip2px(96.0F));
    }

    @Override
    protected void init(Bundle bundle) {

        // Built only once, so a repeated init keeps loaded rows; arrayList is the same list the
        // callback later clears and fills.
        if (adapter == null) {

            arrayList = new ArrayList<>();
            adapter = new LeaseTotalListAdapter(context, arrayList);
            lv_base.setAdapter(adapter);
        }
    }

    public void onRefresh() {
        page = 1;
        deviceList(page, 10);
    }

    public void onLoadMore() {
        page++;
        deviceList(page, 10);
    }

    /**
     * 接口
     */
    public void deviceList(final int page, final int pageSize) {
        HashMap<String, Object> params;
        // Shop detail hosts call cabinetData/cabinetRent, adding shopId with the same value in
        // line mode; other hosts query the member rent count by agentNo with cabinetType "1" for
        // line, "0" otherwise.
        if (context instanceof ShopDeviceDetailActivity || context instanceof ShopLineDetailActivity) {
            params = RequestUtil.getParamsBuild("cabinetData/cabinetRent").setParam("cabinetNo", cabinetNo).build();
            if(isLine){
                params.put("shopId", cabinetNo);
            }else{
                params.put("cabinetNo", cabinetNo);
            }
        } else {
            params = RequestUtil.getParamsBuild("team/data/member/rent/count").setParam("agentNo", cabinetNo).build();
            if(isLine){
                params.put("cabinetType", "1");
            }else{
                params.put("cabinetType", "0");
            }
        }
        adapter.setLine(isLine);
        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object object, String message) {

                dismissProgress();

                // Puts currentDay, yesterday and currentMonth in that order into one array for
                // GsonUtil; a parse exception is printed and leaves only what was put before it.
                String info = (String) object;
                JSONArray jsonArray = new JSONArray();
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    JSONObject currentDay = jsonObject.optJSONObject("currentDay");
                    JSONObject yesterday = jsonObject.optJSONObject("yesterday");
                    JSONObject currentMonth = jsonObject.optJSONObject("currentMonth");
                    jsonArray.put(currentDay);
                    jsonArray.put(yesterday);
                    jsonArray.put(currentMonth);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<DeviceLeaseTotalBean> newArray = GsonUtil.json2ListBean(jsonArray.toString(), DeviceLeaseTotalBean.class, "");

                // page is the request's own parameter, shadowing the field, so only a first-page
                // response replaces the rows.
                if (page == 1) {
                    arrayList.clear();
                }

                if (newArray.size() > 0) {
                    arrayList.addAll(newArray);
                }

                adapter.notifyDataSetChanged();

                // With at most three entries against pageSize 10, the no-more-data branch is taken
                // unless conversion yields more.
                if (newArray.size() < pageSize) {
                    requestFinish(true);
                } else {
                    requestFinish(false);
                }

                // An empty first page hides the refresh layout and shows the tips with the
                // blank-page drawable above the text.
                if (page == 1 && newArray.size() <= 0) {
                    view_tips.setVisibility(VISIBLE);
                    refresh_view.setVisibility(GONE);

                    Drawable drawable = getResources().getDrawable(R.drawable.bg_kongbai);
                    txt_tips.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    txt_tips.setText("您没有相关的内容");

                } else {
                    view_tips.setVisibility(GONE);
                    refresh_view.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFail(String code, String message) {

                // The check below reads the request's page parameter while the decrement must hit
                // the field, hence LeaseTotalView.this.page.
                dismissProgress();
                showToast(message);
                // A failed load-more gives its page back.
                if (page > 1) LeaseTotalView.this.page--;
                // Passing false keeps load-more open, so the next pull retries the page given
                // back.
                requestFinish(false);
            }
        });
    }

    /**
     * 请求完成
     */
    protected void requestFinish(boolean noMoreData) {

        // Views built without a SmartRefreshLayout have nothing to finish; otherwise finishRefresh
        // follows either load-more call, so whichever gesture started the request stops its
        // indicator.
        if (refresh_view == null) {
            return;
        }

        if (noMoreData) {
            //加载完全部
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            //加载完本页
            refresh_view.finishLoadMore();
        }

        //刷新完成
        refresh_view.finishRefresh();
    }

    /**
     * 设置内容页布局
     */
    @Override
    public int getContentViewId() {
        return R.layout.view_lease_total;
    }

    public void initData(DeviceDetailBean detailBean) {

    }

    /**
     * 设置监听
     */
    @Override
    public void widgetListener() {

    }

}
