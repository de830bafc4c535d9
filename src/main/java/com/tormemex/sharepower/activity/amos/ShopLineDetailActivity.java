/*
 * Shows the detail screen for one shop, or for one cabinet when isLine is false. The header,
 * rent-hour rows and shop info tab are filled from a single detail request. Below them, a tab bar
 * chooses whether view_content holds the lease list, the pay list or the shop info view. init
 * reads the id, builds the three views, shows the checked tab and then requests the detail.
 * Pull-to-refresh reruns that request and refreshes the active list, while load more goes only to
 * the active list. A second copy of the tab bar is kept in step with the first and appears once
 * the page is scrolled past the header.
 */
package com.tormemex.sharepower.activity.amos;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseActivity;
import com.amos.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.LogUtil;
import com.amos.modulecommon.utils.MathUtils;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.PermissionUtils;
import com.amos.modulecommon.utils.ScreenUtil;
import com.amos.modulecommon.utils.ToastUtil;
import com.amos.modulecommon.utils.dialog.CustomDialog;
import com.amos.modulecommon.utils.dialog.DialogUtil;
import com.amos.modulecommon.utils.picasso.PicassoUtil;
import com.amos.modulecommon.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.DeviceDetailBean;
import com.tormemex.sharepower.util.MapUtils;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;
import com.tormemex.sharepower.view.amos.LeaseTotalView;
import com.tormemex.sharepower.view.amos.PayTotalView;
import com.tormemex.sharepower.view.amos.ShopInfoView;
import com.tormemex.sharepower.view.amos.TipsDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商户--详情
 */
public class ShopLineDetailActivity extends BaseActivity {

    /**
     * Pull container handed to all three bottom views; requestFinish ends its refresh and
     * load-more indicators after each detail request.
     */
    private SmartRefreshLayout refresh_view;
    private LinearLayout view_content, headerView;
    private CustomScrollView scrollView;
    private View view_radio_parent;

    private ImageView img_photo;
    private TextView txt_shop_name, txt_contact, txt_power_id, txt_user_type, txt_user_name,
            txt_address, txt_navigation,
            txt_free_time, txt_price, txt_price_max, txt_free_time_bottom, txt_price_bottom, txt_price_max_bottom;
    /**
     * view_hours gets one inflated row per rent-hours entry in initData; view_hours1 is hidden in
     * findViews and not filled here.
     */
    private LinearLayout view_hours, view_hours1;
    /**
     * Two copies of the same tabs, kept in step by the shared click listener; only radio_group is
     * read to decide which tab is active.
     */
    private RadioGroup radio_group, radio_group1;

    private LeaseTotalView leaseTotalView;//租借记录
    private PayTotalView payTotalView;//支付记录
    private ShopInfoView shopInfoView;//商户信息
    private DeviceDetailBean bean;

    /**
     * Stays 0 until the runnable posted in findViews measures the header after layout; the scroll
     * listener compares the scroll offset against it minus 45dp.
     */
    private int headerViewHeight = 0;

    /**
     * Read from the launch extras in init, and empty without them. It is sent with the detail
     * request and captured by the lease and pay views when they are built.
     */
    private String shopId = "";

    /**
     * False in ShopDeviceDetailActivity, the cabinet twin: shopId then holds the "cabinetNo" extra.
     */
    protected boolean isLine = true;

    /**
     * Labels for the navigation dialog; the chosen index (0 or 1) picks the map app branch in
     * showDia.
     */
    private String[] mapType = {"高德地图", "百度地图"};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shop_device_detail;
    }

    @Override
    protected void findViews() {
        refresh_view = findViewByIds(R.id.refresh_view);
        headerView = findViewByIds(R.id.headerView);
        view_content = findViewByIds(R.id.view_content);
        scrollView = findViewByIds(R.id.scrollView);

        img_photo = findViewById(R.id.img_photo);
        txt_shop_name = findViewById(R.id.txt_shop_name);
        txt_contact = findViewById(R.id.txt_contact);
        txt_power_id = findViewById(R.id.txt_power_id);
        txt_user_type = findViewById(R.id.txt_user_type);
        txt_user_name = findViewById(R.id.txt_user_name);
        txt_address = findViewById(R.id.txt_address);
        txt_navigation = findViewById(R.id.txt_navigation);
        txt_free_time = findViewById(R.id.txt_free_time);
        txt_price = findViewById(R.id.txt_price);
        txt_price_max = findViewById(R.id.txt_price_max);
        txt_free_time_bottom = findViewById(R.id.txt_free_time_bottom);
        txt_price_bottom = findViewById(R.id.txt_price_bottom);
        txt_price_max_bottom = findViewById(R.id.txt_price_max_bottom);
        radio_group = findViewById(R.id.radio_group);
        radio_group1 = findViewById(R.id.radio_group1);
        view_radio_parent = findViewById(R.id.view_radio_parent);
        // Keeps the tab area at least about one screen tall. For example, on a 1920px screen with
        // a 60px status bar at density 3, the minimum is 1920 − 60 − 285 = 1575px.
        view_content.setMinimumHeight(ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil.dip2px(95));
        // The height is read in a posted runnable because before layout getHeight returns 0.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                headerViewHeight = headerView.getHeight();
            }
        });
        view_hours = findViewById(R.id.view_hours);
        view_hours1 = findViewById(R.id.view_hours1);
        view_hours1.setVisibility(View.GONE);
    }

    /**
     * The lease and pay views capture shopId when they are built. This must run after shopId is
     * read from the launch extras and before showContentView adds them.
     */
    private void initBottomView() {
        leaseTotalView = new LeaseTotalView(activity, refresh_view, shopId, isLine);
        payTotalView = new PayTotalView(activity, refresh_view, shopId, isLine);
        shopInfoView = new ShopInfoView(activity, refresh_view, isLine);
    }

    @Override
    protected void init(Bundle bundle) {
        if (bundle != null) {
            // The extra's key follows isLine, as in the request in deviceList; a missing key
            // leaves the id empty.
            shopId = bundle.getString(isLine ? "shopId" : "cabinetNo", "");
        }

        // The views must exist before showContentView adds the checked one. Progress is shown
        // before the request because both of its callbacks dismiss it.
        initBottomView();
        showContentView();
        showProgress();
        deviceList();
    }

    @Override
    protected void widgetListener() {
        txt_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated quick taps are ignored.
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }
                // bean stays null until the first detail request succeeds, so there is no phone
                // number to offer yet.
                if (bean == null) {
                    return;
                }
                // The dialog and the call happen only when the permission callback reports true;
                // on false nothing is shown.
                PermissionUtils.getInstance().requestPermission(activity, PermissionUtils.REQUEST_PERMISSIONS[2], new OnRequestPermissionsCallBack() {
                    @Override
                    public void onResult(Object obj, boolean result) {
                        LogUtil.i(obj + "........." + result);
                        if (result) {
                            final TipsDialogUtil tipsDialogUtil = new TipsDialogUtil(activity);
                            // The cancel button gets a null listener; only the confirm button
                            // dismisses the dialog and dials bean.getShopPhone().
                            tipsDialogUtil.show("联系客服！", "是否需要拨打客服电话：" + bean.getShopPhone(), R.drawable.ic_ask, "取消", "立即拨打", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tipsDialogUtil.dismiss();
                                    IntentUtil.gotoCallPhoneActivity(activity, bean.getShopPhone());
                                }
                            });
                        }
                    }
                });
            }
        });

        //导航
        txt_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }

                showDia();
            }
        });

        // Both pull gestures go to the activity methods, which route them to whichever tab is
        // checked.
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ShopLineDetailActivity.this.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ShopLineDetailActivity.this.onRefresh();
            }
        });

        // Shared by all eight tab buttons. Each case checks the matching button in both groups so
        // the header bar and the floating bar agree, then rebuilds view_content. The mine buttons
        // have no branch in showContentView, so view_content is left empty for them.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.radio_btn_left://充电记录
                    case R.id.radio_btn_left1:
                        radio_group.check(R.id.radio_btn_left);
                        radio_group1.check(R.id.radio_btn_left1);
                        showContentView();
                        break;
                    case R.id.radio_btn_middle://支付记录
                    case R.id.radio_btn_middle1:
                        radio_group.check(R.id.radio_btn_middle);
                        radio_group1.check(R.id.radio_btn_middle1);
                        showContentView();
                        break;
                    case R.id.radio_btn_right://商户信息
                    case R.id.radio_btn_right1:
                        radio_group.check(R.id.radio_btn_right);
                        radio_group1.check(R.id.radio_btn_right1);
                        showContentView();
                        break;
                    case R.id.radio_btn_mine:
                    case R.id.radio_btn_mine1:
                        radio_group.check(R.id.radio_btn_mine);
                        radio_group1.check(R.id.radio_btn_mine1);
                        showContentView();
                        break;
                    default:
                        break;
                }
            }
        };

        findViewByIds(R.id.radio_btn_left).setOnClickListener(listener);
        findViewByIds(R.id.radio_btn_left1).setOnClickListener(listener);
        findViewByIds(R.id.radio_btn_middle).setOnClickListener(listener);
        findViewByIds(R.id.radio_btn_middle1).setOnClickListener(listener);
        findViewByIds(R.id.radio_btn_right).setOnClickListener(listener);
        findViewByIds(R.id.radio_btn_right1).setOnClickListener(listener);
        findViewByIds(R.id.radio_btn_mine).setOnClickListener(listener);
        findViewByIds(R.id.radio_btn_mine1).setOnClickListener(listener);

        // The floating tab bar is shown once scrollY ≥ headerViewHeight − 45dp. For example, with
        // an 900px header at density 3 the threshold is 900 − 135 = 765, so 800 shows the bar and
        // 700 hides it. While headerViewHeight is still 0 the threshold is negative, so any offset
        // shows it.
        scrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onChange(int l, int t, int oldl, int oldt) {

                // The offset is read from the scroll view itself rather than from the t argument.
                float scrollY = scrollView.getScrollY();
                LogUtil.i("scrollY====> " + scrollY + "       headerViewHeight " + (headerViewHeight - ScreenUtil.dip2px(45)));

                if (scrollY >= (headerViewHeight - ScreenUtil.dip2px(45))) {
                    LogUtil.i("显示 隐藏内容");
                    view_radio_parent.setVisibility(View.VISIBLE);
                } else {
                    LogUtil.i("不显示 隐藏内容");
                    view_radio_parent.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Always asks for page 1, limit 10, status "2". On success it replaces bean, ends the pull
     * indicators and refills the header and the active tab. On failure it ends the pull indicators
     * and shows the message.
     */
    public void deviceList() {

        // The id key follows isLine, like the extra read in init. The paging values are fixed, so
        // repeated calls fetch the same page.
        HashMap<String, Object> params = RequestUtil.getParamsBuild("cabinetData/cabinetDataDetail")
                .setParam(isLine ? "shopId" : "cabinetNo", shopId)
                .setParam("page", 1)
                .setParam("limit", 10)
                .setParam("status", "2")
                .build();
        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack(DeviceDetailBean.class) {
            @Override
            public void onSuccess(Object obj, String desc) {

                dismissProgress();

                // This replaces the bean read by the call and navigation handlers.
                ShopLineDetailActivity.this.bean = (DeviceDetailBean) obj;
                // Passing false ends load-more without marking the end of data, and ends refresh
                // either way.
                requestFinish(false);
                initData(ShopLineDetailActivity.this.bean);
            }

            @Override
            public void onFail(String retcode, String desc) {

                dismissProgress();
                // On failure the previous bean and header stay as they were.
                requestFinish(false);

                ToastUtil.showToast(activity, desc);
            }
        });
    }

    /**
     * Ends the pull indicators of refresh_view: true marks that no more data follows, false only
     * ends load-more; refresh is finished in both cases. Returns early while refresh_view is null.
     */
    protected void requestFinish(boolean noMoreData) {
        if (refresh_view == null) {
            return;
        }
        if (noMoreData) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        refresh_view.finishRefresh();
    }

    /**
     * Reruns the detail request, then refreshes only the lease or pay list depending on which tab
     * radio_group has checked. The shop info tab is refilled through initData when the request
     * succeeds.
     */
    public void onRefresh() {
        deviceList();
        int checkedRadioButtonId = radio_group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_btn_left) {
            //充电记录
            leaseTotalView.onRefresh();
        } else if (checkedRadioButtonId == R.id.radio_btn_middle) {
            payTotalView.onRefresh();
        }
    }

    /**
     * The detail request is not paged, so load more goes only to the lease or pay list of the
     * checked tab; other tabs call nothing.
     */
    public void onLoadMore() {
        int checkedRadioButtonId = radio_group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_btn_left) {
            //充电记录
            leaseTotalView.onLoadMore();
        } else if (checkedRadioButtonId == R.id.radio_btn_middle) {
            payTotalView.onLoadMore();
        }
    }

    private void initData(DeviceDetailBean bean) {

        // A null bean leaves the header and tabs unchanged.
        if (bean == null) {
            return;
        }

        txt_shop_name.setText(bean.getShopName());
        txt_power_id.setText(bean.getCabinetNo());
        txt_user_type.setText("绑定商户");
        txt_user_name.setText(bean.getMerchantName());
        txt_address.setText(bean.getShopAddress());

        PicassoUtil.loadRoundImage(activity, bean.getShopLog(), img_photo, 1f);

        // Only the active list view gets initData(null), while shopInfoView gets the bean
        // whichever tab is checked.
        int checkedRadioButtonId = radio_group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_btn_left) {
            //充电记录
            leaseTotalView.initData(null);
        } else if (checkedRadioButtonId == R.id.radio_btn_middle) {
            payTotalView.initData(null);
        }
        shopInfoView.initData(bean);

        // Each entry becomes one row with the amount above and the hours plus "小时" below. For
        // example, hours "2" and amount "3.00" give "3.00" over "2小时".
        ArrayList<DeviceDetailBean.HoursBean> rentHoursList = bean.getRentHoursList();

        LinearLayout.LayoutParams params;
        View itemView;
        TextView txt_free_time, txt_free_time_bottom;
        String hours, amount;
        // Old rows are cleared first so that each refresh does not stack duplicate rows.
        view_hours.removeAllViews();
        for (int i = 0; i < rentHoursList.size(); i++) {

            DeviceDetailBean.HoursBean hoursBean = rentHoursList.get(i);
            hours = hoursBean.getHours();
            amount = hoursBean.getAmount();
            itemView = View.inflate(this, R.layout.activity_shop_device_detail_item, null);
            txt_free_time = itemView.findViewById(R.id.txt_free_time);
            txt_free_time_bottom = itemView.findViewById(R.id.txt_free_time_bottom);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;

            txt_free_time.setText(amount);
            txt_free_time_bottom.setText(hours + "小时");

            view_hours.addView(itemView, params);
        }
    }

    //地图选择框
    private void showDia() {

        // Without a bean there are no coordinates or address to navigate to.
        if (bean == null) {
            return;
        }

        // Bottom dialog listing mapType; position is the index of the tapped label.
        DialogUtil.showIosDialog(activity, null, mapType, Gravity.BOTTOM, null,
                new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog customDialog, int position, Object obj) {
                        customDialog.dismiss();
                        switch (position) {
                            case 0:
                                if (MapUtils.isGdMapInstalled()) {//判断是否安装高德地图
                                    // The destination latitude and longitude from the bean go
                                    // through MathUtils.format2Double with 10, and the shop
                                    // address is passed along. If the app is not installed a toast
                                    // is shown instead.
                                    MapUtils.openGaoDeNavi(activity, 0, 0, null, MathUtils.format2Double(bean.getShopLatitude(), 10), MathUtils.format2Double(bean.getShopLongitude(), 10), bean.getShopAddress());
                                } else {
                                    showToast("尚未安装高德地图");
                                }
                                break;
                            case 1:
                                //判断是否安装百度地图
                                if (MapUtils.isBaiduMapInstalled()) {
                                    MapUtils.openBaiDuNavi(activity, 0, 0, null, MathUtils.format2Double(bean.getShopLatitude(), 10), MathUtils.format2Double(bean.getShopLongitude(), 10), bean.getShopAddress());
                                } else {
                                    showToast("尚未安装百度地图");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Rebuilds view_content with the view for radio_group's checked button. Clearing first is
     * needed because a view can have only one parent, so re-adding an attached view would throw.
     * With the mine button or no button checked, the area stays empty.
     */
    private void showContentView() {

        view_content.removeAllViews();
        int checkedRadioButtonId = radio_group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_btn_left) {
            //充电记录
            view_content.addView(leaseTotalView);
        } else if (checkedRadioButtonId == R.id.radio_btn_middle) {
            view_content.addView(payTotalView);
        } else if (checkedRadioButtonId == R.id.radio_btn_right) {
            view_content.addView(shopInfoView);
        }
    }

}
