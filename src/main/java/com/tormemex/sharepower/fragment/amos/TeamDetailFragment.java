/*
 * Fetches one team member's details, fills the header with them, and hosts two statistics views in
 * a content area chosen by tabs. Two radio groups carry the same four tabs: one in the header, and
 * one in view_radio_parent, which is shown only after the page scrolls past the header. A shared
 * click listener keeps the groups in step. Only radio_group is read to decide which view is
 * attached, refreshed or paged. Pull-to-refresh reloads the member details and refreshes the
 * active view; load-more reaches only the active view. The last successful response is kept in
 * bean, which the contact button reads.
 */
package com.tormemex.sharepower.fragment.amos;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseFragment;
import com.amos.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.LogUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.PermissionUtils;
import com.amos.modulecommon.utils.ScreenUtil;
import com.amos.modulecommon.utils.StringUtil;
import com.amos.modulecommon.utils.ToastUtil;
import com.amos.modulecommon.utils.picasso.PicassoUtil;
import com.amos.modulecommon.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.TeamDetailBean;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;
import com.tormemex.sharepower.view.amos.LeaseTotalView;
import com.tormemex.sharepower.view.amos.PayTotalView;
import com.tormemex.sharepower.view.amos.TipsDialogUtil;

import java.util.HashMap;

/**
 * 团队详情
 */
public class TeamDetailFragment extends BaseFragment {

    private SmartRefreshLayout refresh_view;
    private LinearLayout headerView;
    private LinearLayout view_content;
    private CustomScrollView scrollView;

    private ImageView img_photo;
    private TextView txt_shop_name;
    private TextView txt_contact;
    private TextView txt_user_type;
    private TextView txt_user_name;
    private TextView txt_free_time;
    private TextView txt_price;
    private TextView txt_price_max;
    private RadioGroup radio_group;
    /**
     * This group mirrors radio_group. Its checked state is set alongside radio_group's but never
     * read.
     */
    private RadioGroup radio_group1;
    private View view_radio_parent;

    private LeaseTotalView leaseTotalView;
    private PayTotalView payTotalView;

    /**
     * This stays 0 until the header has been laid out and measured.
     */
    private int headerViewHeight = 0;

    private boolean isLine = false;
    private String agentNo = "";

    /**
     * This is null until the first successful deviceList response. A failed request keeps the
     * previous value.
     */
    private TeamDetailBean bean;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_team_detail;
    }

    @Override
    protected void findViews() {
        refresh_view = (SmartRefreshLayout) findViewByIds(R.id.refresh_view);
        headerView = (LinearLayout) findViewByIds(R.id.headerView);
        view_content = (LinearLayout) findViewByIds(R.id.view_content);
        scrollView = (CustomScrollView) findViewByIds(R.id.scrollView);
        img_photo = (ImageView) findViewByIds(R.id.img_photo);
        txt_shop_name = (TextView) findViewByIds(R.id.txt_shop_name);
        txt_contact = (TextView) findViewByIds(R.id.txt_contact);
        txt_user_type = (TextView) findViewByIds(R.id.txt_user_type);
        txt_user_name = (TextView) findViewByIds(R.id.txt_user_name);
        txt_free_time = (TextView) findViewByIds(R.id.txt_free_time);
        txt_price = (TextView) findViewByIds(R.id.txt_price);
        txt_price_max = (TextView) findViewByIds(R.id.txt_price_max);
        radio_group = (RadioGroup) findViewByIds(R.id.radio_group);
        radio_group1 = (RadioGroup) findViewByIds(R.id.radio_group1);
        view_radio_parent = findViewByIds(R.id.view_radio_parent);

        // The minimum height is the screen height minus the status bar minus 95dp. At 3x density,
        // 1920 − 60 − 285 gives 1575px, which keeps the content area near full-screen even when a
        // list is short.
        view_content.setMinimumHeight(ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil.dip2px(95));

        // Posting defers the read until after layout. Read directly here, getHeight would return
        // 0.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                headerViewHeight = headerView.getHeight();
            }
        });
    }

    private void initBottomView() {
        // Both views capture agentNo and isLine at construction. Later changes to those fields
        // do not reach them.
        leaseTotalView = new LeaseTotalView(activity, refresh_view, agentNo, isLine);
        payTotalView = new PayTotalView(activity, refresh_view, agentNo, isLine);
    }

    @Override
    protected void init(Bundle bundle) {
        if(bundle != null){
            agentNo = bundle.getString("agentNo", "");
            isLine = bundle.getBoolean("isLine", false);
        }
        // initData sets this label's text but never makes it visible again.
        txt_user_type.setVisibility(View.GONE);

        // This must follow the arguments read above so the views get their values. It must also
        // precede showContentView, which attaches them.
        initBottomView();
        showContentView();

        // The progress indicator is dismissed in both the success and failure callbacks of
        // deviceList.
        showProgress();
        deviceList();
    }

    @Override
    protected void widgetListener() {
        txt_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // Before the first successful load there is no phone number, so the tap does
                // nothing.
                if(bean == null){
                    return;
                }

                // The dialog appears only when the permission is granted. Its confirm button
                // dismisses it and opens the call screen with bean's phone, read at the time of
                // the tap.
                PermissionUtils.getInstance().requestPermission(activity, PermissionUtils.REQUEST_PERMISSIONS[2], new OnRequestPermissionsCallBack() {
                    @Override
                    public void onResult(Object permission, boolean isOk) {
                        LogUtil.i(permission + "........." + isOk);
                        if(isOk){
                            TipsDialogUtil tipsDialogUtil = new TipsDialogUtil(activity);
                            tipsDialogUtil.show("联系客服！", "是否需要拨打客服电话：" + bean.getPhone(), R.drawable.ic_ask, "取消", "立即拨打", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipsDialogUtil.dismiss();
                                    IntentUtil.gotoCallPhoneActivity(activity, bean.getPhone());
                                }
                            });
                        }
                    }
                });
            }
        });

        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                TeamDetailFragment.this.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                TeamDetailFragment.this.onRefresh();
            }
        });

        View.OnClickListener radioListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }

                // A button in either group checks its counterpart in both groups, so the header
                // tabs and pinned tabs always agree. The content is then rebuilt from radio_group.
                switch (v.getId()) {
                    case R.id.radio_btn_mine:
                    case R.id.radio_btn_mine1:
                        radio_group.check(R.id.radio_btn_mine);
                        radio_group1.check(R.id.radio_btn_mine1);
                        showContentView();
                        break;

                    case R.id.radio_btn_left:
                    case R.id.radio_btn_left1:
                        radio_group.check(R.id.radio_btn_left);
                        radio_group1.check(R.id.radio_btn_left1);
                        showContentView();
                        break;

                    case R.id.radio_btn_middle:
                    case R.id.radio_btn_middle1:
                        radio_group.check(R.id.radio_btn_middle);
                        radio_group1.check(R.id.radio_btn_middle1);
                        showContentView();
                        break;

                    case R.id.radio_btn_right:
                    case R.id.radio_btn_right1:
                        radio_group.check(R.id.radio_btn_right);
                        radio_group1.check(R.id.radio_btn_right1);
                        showContentView();
                        break;
                }
            }
        };

        findViewByIds(R.id.radio_btn_left).setOnClickListener(radioListener);
        findViewByIds(R.id.radio_btn_left1).setOnClickListener(radioListener);
        findViewByIds(R.id.radio_btn_middle).setOnClickListener(radioListener);
        findViewByIds(R.id.radio_btn_middle1).setOnClickListener(radioListener);
        findViewByIds(R.id.radio_btn_right).setOnClickListener(radioListener);
        findViewByIds(R.id.radio_btn_right1).setOnClickListener(radioListener);
        findViewByIds(R.id.radio_btn_mine).setOnClickListener(radioListener);
        findViewByIds(R.id.radio_btn_mine1).setOnClickListener(radioListener);

        scrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is the header height minus 45dp. For a 600px header at 3x density
                // it is 600 − 135 = 465, so the pinned tabs appear from scrollY 465 onward. While
                // headerViewHeight is still 0 the threshold is negative, so the tabs show at any
                // scroll position.
                float scrollYValue = scrollView.getScrollY();
                LogUtil.i("scrollY====> " + scrollYValue + "       headerViewHeight " + (headerViewHeight - ScreenUtil.dip2px(45)));
                if (scrollYValue >= (headerViewHeight - ScreenUtil.dip2px(45))) {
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
     * The request always asks for page 1 with limit 10. cabinetType is "1" when isLine is true and
     * "0" otherwise.
     */
    public void deviceList() {
        HashMap<String, Object> hashMap = RequestUtil.getParamsBuild("team/data/member/info")
                .setParam("agentNo", agentNo)
                .setParam("page", 1)
                .setParam("limit", 10)
                .build();

        if(isLine){
            hashMap.put("cabinetType", "1");
        }else {
            hashMap.put("cabinetType", "0");
        }

        // On success the response is stored, the refresh animation is stopped and the header is
        // filled. On failure the server message is shown as a toast. Both paths pass false, so
        // load-more is never marked exhausted here.
        RequestUtil.getInstance().postJson(hashMap, new HttpRequestCallBack(TeamDetailBean.class) {
            @Override
            public void onSuccess(Object response, String msg) {
                dismissProgress();

                bean = (TeamDetailBean) response;
                requestFinish(false);

                initData(bean);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                dismissProgress();
                requestFinish(false);

                ToastUtil.showToast(activity, errorMessage);
            }
        });
    }

    /**
     * When isLoadNoData is true, load-more is marked as exhausted. The refresh animation is always
     * finished either way.
     */
    protected void requestFinish(boolean isLoadNoData) {
        //如果上下拉刷新视图已经被销毁，也就不用关闭刷新动画
        if (refresh_view == null) {
            return;
        }
        if (isLoadNoData) { //　无更多数据
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }

        refresh_view.finishRefresh();
    }

    /**
     * Refresh reloads the header from the server. It also refreshes the list view under the left
     * or middle tab; the mine and right tabs have no view to refresh.
     */
    public void onRefresh() {
        deviceList();

        int checkedRadioButtonId = radio_group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_btn_left) {
            leaseTotalView.onRefresh();
        } else if (checkedRadioButtonId == R.id.radio_btn_middle) {
            payTotalView.onRefresh();
        }
    }

    /**
     * Paging reaches only the view of the left or middle tab. For the other tabs nothing is
     * called, including requestFinish.
     */
    public void onLoadMore() {
        int checkedRadioButtonId = radio_group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_btn_left) {
            leaseTotalView.onLoadMore();
        } else if (checkedRadioButtonId == R.id.radio_btn_middle) {
            payTotalView.onLoadMore();
        }
    }

    private void initData(TeamDetailBean bean) {
        if(bean == null){
            return;
        }
        txt_shop_name.setText(bean.getAgentName());
        // An agent type of "2" gets the merchant label; any other value gets the gold-partner
        // label.
        if(bean.getAgentType().equals("2")) {
            txt_user_type.setText("商户");
        }else {
            txt_user_type.setText("黄金合伙人");
        }
        PicassoUtil.loadCircleImage(activity, bean.getLog(), img_photo);

        txt_free_time.setText(bean.getTeamNum());
        // The values are wrapped in color markup and parsed with Html.fromHtml. A "%" is appended
        // to proportion, so "15" displays as 15%.
        txt_price.setText(Html.fromHtml(StringUtil.makeColorText(bean.getCabinetNum(), "#5c5c5c")));
        txt_price_max.setText(Html.fromHtml(StringUtil.makeColorText(bean.getProportion() + "%", "#5c5c5c")));

        // After the header is filled, only the active statistics view receives initData, and it
        // gets null.
        int checkedRadioButtonId = radio_group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_btn_left) {
            leaseTotalView.initData(null);
        } else if (checkedRadioButtonId == R.id.radio_btn_middle) {
            payTotalView.initData(null);
        }
    }

    /**
     * The left tab attaches LeaseTotalView and the middle tab attaches PayTotalView. For the mine
     * or right tab the content area is left empty after clearing.
     */
    private void showContentView() {
        view_content.removeAllViews();

        int checkedRadioButtonId = radio_group.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_btn_left) {
            view_content.addView(leaseTotalView);
        } else if (checkedRadioButtonId == R.id.radio_btn_middle) {
            view_content.addView(payTotalView);
        }
    }

}
