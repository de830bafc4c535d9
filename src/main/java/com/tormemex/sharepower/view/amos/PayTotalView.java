/*
 * Loads payment statistics for today, yesterday and this month and shows one row per period, each
 * holding separate income and order counts for the two payment types. The constructors that take a
 * SmartRefreshLayout keep it, show progress and request page 1 through onRefresh. deviceList
 * chooses the endpoint by host Activity type. Its callback builds the row beans by hand from
 * per-period JSON arrays, then fills the shared arrayList, toggles the empty tips and closes the
 * refresh widget through requestFinish. The page field is shared by onRefresh, onLoadMore and the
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.amos.ShopDeviceDetailActivity;
import com.tormemex.sharepower.activity.amos.ShopLineDetailActivity;
import com.tormemex.sharepower.adapter.PayTotalListAdapter;
import com.tormemex.sharepower.bean.DeviceDetailBean;
import com.tormemex.sharepower.bean.DevicePayTotalBean;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * -统计-支付统计
 */

public class PayTotalView extends BaseViewGroup {

    private SmartRefreshLayout refresh_view;
    private ListView lv_base;
    private PayTotalListAdapter adapter;
    private ArrayList<DevicePayTotalBean> arrayList;
    private LinearLayout view_tips;
    private TextView txt_tips;

    /**
     * Id sent with each request: cabinet number or shop id inside the shop detail Activities,
     * agentNo for any other host.
     */
    private String cabinetNo = "";
    private boolean isLine = false;
    /**
     * One-based page: reset to 1 by onRefresh, raised by onLoadMore, lowered again when a later
     * page fails.
     */
    private int page = 1;

    public PayTotalView(Context context) {
        super(context);
    }

    public PayTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayTotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PayTotalView(Context context, SmartRefreshLayout mRefreshView, String cabinetNo) {
        super(context);
        this.refresh_view = mRefreshView;
        this.cabinetNo = cabinetNo;

        showProgress();
        onRefresh();
    }

    public PayTotalView(Context context, SmartRefreshLayout mRefreshView, String cabinetNo, boolean isLine) {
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

        // Both the tips block and the content container get a minimum height of screen height
        // minus status bar minus 96dp in pixels.
        view_tips.setMinimumHeight(ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil.dip2px(96.0F));
        RelativeLayout view_content_p = findViewByIds(R.id.view_content_p);
        view_content_p.setMinimumHeight(ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil.dip2px(96.0F));
    }

    @Override
    protected void init(Bundle bundle) {

        // Creating the list and adapter only once keeps rows across repeated init calls; arrayList
        // is the list onSuccess later clears and refills.
        if (adapter == null) {

            arrayList = new ArrayList<>();
            adapter = new PayTotalListAdapter(context, arrayList);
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
        // Shop detail hosts call cabinetData/cabinetPay, in line mode also sending shopId with the
        // same value; other hosts call the member pay count by agentNo with cabinetType "1" for
        // line and "0" otherwise.
        if (context instanceof ShopDeviceDetailActivity || context instanceof ShopLineDetailActivity) {
            params = RequestUtil.getParamsBuild("cabinetData/cabinetPay").setParam("cabinetNo", cabinetNo).build();
            if(isLine){
                params.put("shopId", cabinetNo);
            }else{
                params.put("cabinetNo", cabinetNo);
            }
        } else {
            params = RequestUtil.getParamsBuild("team/data/member/pay/count").setParam("agentNo", cabinetNo).build();
            if(isLine){
                params.put("cabinetType", "1");
            }else{
                params.put("cabinetType", "0");
            }
        }
        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object object, String message) {

                dismissProgress();

                String info = (String) object;
                // Filled by hand with one DevicePayTotalBean per period in the order today,
                // yesterday, month, so it ends with zero to three beans.
                ArrayList<DevicePayTotalBean> newArray = new ArrayList<>();
                JSONArray jsonArray = new JSONArray();
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    JSONArray currentDayArr = jsonObject.optJSONArray("currentDay");
                    JSONArray yesterdayArr = jsonObject.optJSONArray("yesterday");
                    JSONArray currentMonthArr = jsonObject.optJSONArray("currentMonth");
                    DevicePayTotalBean currentDay = new DevicePayTotalBean();
                    // Each item is routed by payType: "1" sets the Wx income and order count, any
                    // other value, including a missing payType read as "", sets the Ali ones.
                    // Missing income or orderNum become "0", and a later item of the same type
                    // overwrites an earlier one. Example:
                    // [{payType:"1",income:"5"},{payType:"2",orderNum:"3"}] gives incomeWx "5",
                    // orderNumWx "0", incomeAli "0", orderNumAli "3".
                    for (int i = 0; i < currentDayArr.length(); i++) {
                        JSONObject item = currentDayArr.getJSONObject(i);
                        String income = item.optString("income", "0");
                        String orderNum = item.optString("orderNum", "0");
                        if (item.optString("payType").equals("1")) {
                            currentDay.setIncomeWx(income);
                            currentDay.setOrderNumWx(orderNum);
                        } else {
                            currentDay.setIncomeAli(income);
                            currentDay.setOrderNumAli(orderNum);
                        }

                    }
                    // Added even when the period's array is empty, in which case the bean carries
                    // only its default values.
                    newArray.add(currentDay);

                    DevicePayTotalBean yesterday = new DevicePayTotalBean();
                    for (int i = 0; i < yesterdayArr.length(); i++) {
                        JSONObject item = yesterdayArr.getJSONObject(i);
                        String income = item.optString("income", "0");
                        String orderNum = item.optString("orderNum", "0");
                        if (item.optString("payType").equals("1")) {
                            yesterday.setIncomeWx(income);
                            yesterday.setOrderNumWx(orderNum);
                        } else {
                            yesterday.setIncomeAli(income);
                            yesterday.setOrderNumAli(orderNum);
                        }

                    }
                    newArray.add(yesterday);

                    DevicePayTotalBean currentMonth = new DevicePayTotalBean();
                    for (int i = 0; i < currentMonthArr.length(); i++) {
                        JSONObject item = currentMonthArr.getJSONObject(i);
                        String income = item.optString("income", "0");
                        String orderNum = item.optString("orderNum", "0");
                        if (item.optString("payType").equals("1")) {
                            currentMonth.setIncomeWx(income);
                            currentMonth.setOrderNumWx(orderNum);
                        } else {
                            currentMonth.setIncomeAli(income);
                            currentMonth.setOrderNumAli(orderNum);
                        }

                    }
                    newArray.add(currentMonth);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This page is the request's final parameter, shadowing the field, so a response
                // replaces rows only when it was a first-page request.
                if (page == 1) {
                    arrayList.clear();
                }

                if (newArray.size() > 0) {
                    arrayList.addAll(newArray);
                }

                adapter.notifyDataSetChanged();

                // newArray never exceeds three beans against pageSize 10, so every successful
                // response reports no more data.
                if (newArray.size() < pageSize) {
                    requestFinish(true);
                } else {
                    requestFinish(false);
                }

                // No beans on a first page hides the refresh layout and shows the tips view with
                // the blank-page drawable and message.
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

                // The condition below reads the request's page parameter, while the decrement has
                // to reach the field, hence PayTotalView.this.page.
                dismissProgress();
                showToast(message);
                // A failed load-more gives its page back.
                if (page > 1) PayTotalView.this.page--;
                // false leaves load-more open, so pulling up again retries the page that was given
                // back.
                requestFinish(false);
            }
        });
    }

    /**
     * 请求完成
     */
    protected void requestFinish(boolean noMoreData) {

        // refresh_view is unset for views made by the constructors without a SmartRefreshLayout;
        // otherwise finishRefresh runs after the load-more call, so either gesture's indicator
        // stops.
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
        return R.layout.view_pay_total;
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
