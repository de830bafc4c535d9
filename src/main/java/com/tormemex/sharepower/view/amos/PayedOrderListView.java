/*
 * Shows a paged list of orders filtered by the month or day range written in txt_date, with the
 * rows held in arrayList and drawn by OrderListAdapter. Pull-to-refresh, load-more, the retry
 * panel and the date dialog all end in onRefresh or onLoadMore, which call getData to turn the
 * date text into filters and then deviceList to build and post the request. A successful response
 * merges rows into arrayList, updates the summary line in txt_income and writes counts into the
 * owning fragment's header views. The page field records the last 10-row page loaded so refresh
 * and load-more stay in step. Only status "2" shows the top bar and sends date filters.
 */
package com.tormemex.sharepower.view.amos;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseViewGroup;
import com.amos.modulecommon.utils.DateUtil;
import com.amos.modulecommon.utils.NetWorkUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.adapter.OrderListAdapter;
import com.tormemex.sharepower.bean.OrderBean;
import com.tormemex.sharepower.bean.OrderListBean;
import com.tormemex.sharepower.fragment.amos.OrderListFragment;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;
import com.tormemex.sharepower.view.SelectOrderDateDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class PayedOrderListView extends BaseViewGroup {

    private View view_top;
    private TextView txt_date, txt_income;
    private View img_date;
    private ListView lv_base;
    private LinearLayout view_tips;
    private TextView txt_tips;
    private SmartRefreshLayout refresh_view;

    /**
     * Number of the last 10-row page asked for: onLoadMore raises it before asking, onRefresh
     * resets it from the row count, and a failed load-more lowers it again.
     */
    private int page = 1;

    /**
     * Status "1" is the default; only "2" adds date filters to the request and shows view_top.
     */
    private String agentNo = "", cabinetNo = "", status = "1";
    private OrderListAdapter adapter;
    /**
     * The same list object the adapter draws from: deviceList clears and fills it in place, then
     * calls notifyDataSetChanged, so replacing it would detach the adapter from the data.
     */
    private ArrayList<OrderListBean> arrayList;
    private OrderListFragment fragment;

    //时间控件
    private SelectOrderDateDialog timeDialog;
    /**
     * Both listeners are built alongside the dialog on its first opening with a non-empty date,
     * and are reused if the dialog is built again.
     */
    private SelectOrderDateDialog.OnYearMonthSelectListener onYearMonthSelectListener;
    private SelectOrderDateDialog.onYearDateSelectListener onYearDateSelectListener;

    public PayedOrderListView(Context context) {
        super(context);
    }

    public PayedOrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayedOrderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor sets fragment. deviceList() and getSearch() read fragment fields, so
     * views built with the other constructors must not request data. init ran inside super(),
     * before agentNo was set, so the adapter is made again with it. It loads page 1 right away.
     */
    public PayedOrderListView(Context context, String agentNo, String cabinetNo, String status, OrderListFragment fragment) {
        super(context);
        this.agentNo = agentNo;
        this.cabinetNo = cabinetNo;
        this.fragment = fragment;
        this.status = status;
        adapter = new OrderListAdapter(context, arrayList, agentNo);
        lv_base.setAdapter(adapter);

        showProgress();
        onRefresh();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_payed_order_list;
    }

    @Override
    protected void findViews() {
        view_top = findViewByIds(R.id.view_top);
        txt_date = findViewByIds(R.id.txt_date);
        txt_income = findViewByIds(R.id.txt_income);
        img_date = findViewByIds(R.id.img_date);
        lv_base = findViewByIds(R.id.lv_base);
        view_tips = findViewByIds(R.id.view_tips);
        txt_tips = findViewByIds(R.id.txt_tips);
        refresh_view = findViewByIds(R.id.refresh_view);
    }

    @Override
    protected void init(Bundle bundle) {
        //订单列表
        if(adapter == null){
            arrayList = new ArrayList<>();
            adapter = new OrderListAdapter(context, arrayList, agentNo);
            lv_base.setAdapter(adapter);
        }

        //默认使用当天时间
        txt_date.setText(DateUtil.getDate("yyyy年MM月"));
    }

    @Override
    protected void widgetListener() {
        img_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps in quick succession are dropped, so only one dialog opening runs.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                showYearMonthDateDialog();
            }
        });

        // Both gestures go to the view's own methods, so swipes and the retry panel share one
        // loading path.
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                PayedOrderListView.this.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                PayedOrderListView.this.onRefresh();
            }
        });

        view_tips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                onRefresh();
            }
        });
    }

    /**
     * 订单列表
     * @param page
     * @param limit
     */
    public void deviceList(final int page, final int limit, String startTime, String endTime, String timeType, String yearMonth){
        // With no network the request is not sent: the no-network panel replaces the list, the
        // spinners stop, and tapping the panel calls onRefresh to try again.
        if(!NetWorkUtil.isNetworkAvailable()){
            view_tips.setVisibility(VISIBLE);
            refresh_view.setVisibility(GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_nonetwork);
            txt_tips.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            txt_tips.setText("网络异常，请检查网络设置");
            dismissProgress();
            requestFinish(false);
            return;
        }

        HashMap<String,Object> map = null;

        // A cabinetNo switches to the cabinet endpoint. With isLine the value is a shop id and is
        // also sent as shopId.
        if (!TextUtils.isEmpty(cabinetNo)) {
            map = RequestUtil
                    .getParamsBuild("cabinetData/cabinetOrderList")
                    .setParam("cabinetNo", cabinetNo)
                    .build();
            if (fragment.isLine) {
                map.put("shopId", cabinetNo);
            } else {
                map.put("cabinetNo", cabinetNo);
            }
        } else {
            map = RequestUtil
                    .getParamsBuild("team/data/member/order/list")
                    .setParam("agentNo", agentNo)
                    .build();
        }

        // The search box text is read fresh on each request, so refresh and load-more both keep
        // the current search.
        map.put("searchKey", getSearch());
        map.put("page", page);
        map.put("limit", limit);
        map.put("status", status);
        // The date filters reach the server only for status "2"; getData sends timeType "1" with
        // yearMonth for a month, or "0" with startTime and endTime for days.
        if (status.equals("2")) {
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                map.put("startTime", startTime);
                map.put("endTime", endTime);
            }
            if (!TextUtils.isEmpty(timeType)) {
                map.put("timeType", timeType);
            }
            if (!TextUtils.isEmpty(yearMonth)) {
                map.put("yearMonth", yearMonth);
            }
        }

        // The page and limit used in the callback are the parameters, not the field; a page of 1
        // marks a refresh, so the old rows are cleared first and later pages append.
        RequestUtil.getInstance().postJson(map, new HttpRequestCallBack(OrderBean.class) {

            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();

                OrderBean data = (OrderBean) result;
                ArrayList<OrderListBean> list = data.getOrderList();

                if(page == 1){
                    arrayList.clear();
                }

                if(list.size() > 0){
                    arrayList.addAll(list);
                }
                adapter.notifyDataSetChanged();

                // A page shorter than the limit ends load-more: with limit 10 and 7 rows, no
                // further page is requested; 10 rows leave it enabled.
                if(list.size() < limit){
                    requestFinish(true);
                }else{
                    requestFinish(false);
                }

                // The empty panel appears only when the first page is empty; an empty later page
                // keeps the rows already shown.
                if(page == 1 && list.size() <= 0){
                    view_tips.setVisibility(VISIBLE);
                    refresh_view.setVisibility(GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.bg_kongbai);
                    txt_tips.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    txt_tips.setText("您没有相关的内容");
                } else {
                    view_tips.setVisibility(GONE);
                    refresh_view.setVisibility(VISIBLE);
                }

                // The order count and amount come from the same response, so they describe the
                // whole filtered set, not just the rows loaded so far.
                txt_income.setText("订单：" + data.getOrderNum() + "   |   " + "金额：" + "¥" + data.getAmount());

                // The fragment's header counters are refreshed on every successful page, so
                // fragment must be set before any request.
                fragment.txt_top_left.setText(data.getRentNum() + "");
                fragment.txt_top_right.setText(data.getComplatedNum());

            }

            @Override
            public void onFail(String code, String message) {
                dismissProgress();
                ToastUtil.showToast(context, message);
                // A failed load-more gives its page back, so the next load-more asks it again.
                if (page > 1) PayedOrderListView.this.page--;
                requestFinish(false);
            }
        });
    }

    /**
     * Stops both the load-more and the refresh animation whatever started the request, so a single
     * call covers every outcome; with noMoreData the footer stays in its finished state.
     */
    protected void requestFinish(boolean noMoreData) {
        if (refresh_view == null) return;
        if (noMoreData) {
            // 全部加载结束
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        refresh_view.finishRefresh();
    }

    /**
     * Reads the owning fragment's search box; a view built without a fragment cannot call this.
     */
    private String getSearch() {
        return fragment.edit_search.getText().toString();
    }

    /**
     * 顶部刷新
     */
    public void onRefresh() {
        // A refresh reloads everything already shown in one page, in whole pages of 10. With 25 rows
        // loaded it requests page 1 with limit 30, and never fewer than 10; the page counter goes
        // to 3, so the next load-more asks page 4 of 10.
        int size = 10;
        if(arrayList != null && arrayList.size() > 10){
            size = (arrayList.size() + 9) / 10 * 10;
        }
        page = size / 10;
        getData(1, size);
    }

    /*
     * 底部加载
     */
    public void onLoadMore() {
        // Raising page first means after page 1 the next request is page 2; onFail undoes this if
        // that request fails.
        page++;
        getData(page, 10);
    }

    /**
     * 适用于显示年月日期
     */
    private boolean isChecked;//控制时间是否隐藏
    /**
     * Builds the dialog once, with years from 1900 to the current year, then presets its year and
     * month from the text in txt_date before showing it.
     */
    private void showYearMonthDateDialog() {
        //日期
        String date = txt_date.getText().toString();
        Calendar calendar = Calendar.getInstance();
        if(!TextUtils.isEmpty(date)){
            if(timeDialog == null){
                timeDialog = new SelectOrderDateDialog(context,1900,calendar.get(Calendar.YEAR));
                //监听确定选择按钮
                onYearMonthSelectListener = new SelectOrderDateDialog.OnYearMonthSelectListener() {
                    @Override
                    public void selectesYearMonth(int year, int month, int day) {
                        if(month < 10){
                            txt_date.setText(year + "年" + month + "月");
                        }else{
                            txt_date.setText(year + "年" + month + "月");
                        }
                        onRefresh();
                    }

                    @Override
                    public void selectesYearMonthDate(String start, String end) {
                        //此处显示日期
                        if(!TextUtils.isEmpty(end)){
                            txt_date.setText(start + "至" + end);
                        }else {
                            txt_date.setText(start);
                        }
                        onRefresh();
                    }
                };
                onYearDateSelectListener = new SelectOrderDateDialog.onYearDateSelectListener() {
                    @Override
                    public void select(boolean isChecked) {
                        PayedOrderListView.this.isChecked = isChecked;
                    }
                };
                timeDialog.setOnYearMonthSelectListener(onYearMonthSelectListener);
                timeDialog.setOnYearDateSelectListener(onYearDateSelectListener);
            }

            if (!isChecked){
                // Month text is "2024年03月" (8 chars, month at 5..7) or "2024年3月" (7 chars, month
                // at 5..6). A day or a range of days, shown before the mode was switched, has a
                // two-digit month at 5..7 as well.
                if(date.length() >= 8){
                    // Characters 0 to 3 are read as the year, so the text must begin with a
                    // four-digit year.
                    timeDialog.setYearMonth(Integer.valueOf(date.substring(0,4)),Integer.valueOf(date.substring(5,7)));
                }else{
                    timeDialog.setYearMonth(Integer.valueOf(date.substring(0,4)),Integer.valueOf(date.substring(5,6)));
                }
            } else {
                // In day mode "2024年03月05日" (11 chars), a range of two such days and "2024年03月"
                // have the month at 5..7. Only the 7-char "2024年3月" has one month digit.
                if(date.length() >= 8){
                    timeDialog.setYearMonth(Integer.valueOf(date.substring(0,4)),Integer.valueOf(date.substring(5,7)));
                }else{
                    timeDialog.setYearMonth(Integer.valueOf(date.substring(0,4)),Integer.valueOf(date.substring(5,6)));
                }
            }

            // In month mode the day pickers are hidden, in day mode they are shown.
            timeDialog.hideDate(!isChecked);
            timeDialog.show();
        }else{
            //默认使用当天时间
            if(timeDialog == null){
                timeDialog = new SelectOrderDateDialog(context,1900,calendar.get(Calendar.YEAR));
                timeDialog.setOnYearMonthSelectListener(onYearMonthSelectListener);
                timeDialog.setOnYearDateSelectListener(onYearDateSelectListener);
            }
            //设置初始时间
            timeDialog.setYearMonth(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1);
            timeDialog.hideDate(!isChecked);
            timeDialog.show();
        }
    }

    /**
     * Turns txt_date into request filters and loads that page. Empty text sends nothing.
     */
    private void getData(int page, int limit) {
        String date = txt_date.getText().toString();
        if(TextUtils.isEmpty(date)) return;

        // Up to 8 characters is a month: "2024年3月" drops its last character and turns "年" into
        // "-0", giving "2024-03"; "2024年03月" turns "年" into "-", also giving "2024-03".
        if (date.length() <= 8) {
            //年月
            if (date.length() == 7) {//处理单数月拿数据
                date = date.substring(0, date.length() - 1).replace("年", "-0");
            } else {
                date = date.substring(0, date.length() - 1).replace("年", "-");
            }
            deviceList(page, limit, "", "", "1", date);
        } else {
            //年月日
            // A single day, with no "至", is both the start and the end.
            String[] dateArr = date.split("至");
            // A day such as "2024年03月05日" drops its last character and both markers become "-",
            // giving "2024-03-05"; text with more than one "至" sends no request.
            if (dateArr.length == 1 || dateArr.length == 2) {
                String timeStart = dateArr[0];
                String timeEnd = dateArr[dateArr.length - 1];
                timeStart = timeStart.substring(0, timeStart.length() - 1);
                timeEnd = timeEnd.substring(0, timeEnd.length() - 1);
                timeStart = timeStart.replace("年", "-").replace("月", "-");
                timeEnd = timeEnd.replace("年", "-").replace("月", "-");
                deviceList(page, limit, timeStart, timeEnd, "0", "");
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The top bar with date and income is shown only for status "2", the one status whose
        // requests carry date filters.
        if (status.equals("2")) {
            view_top.setVisibility(VISIBLE);
        } else {
            view_top.setVisibility(GONE);
        }
    }

}
