/*
 * Shows one rental order's details, fetched by order id with agentNo added when present. onCreate
 * binds views with ButterKnife and runs init, which sizes the top spacer for the status bar, sets
 * the title and reads the intent. getOrderDetail sends the request, and its callback picks which
 * rows to show from orderStatus and orderOwner before setView fills in the text. Orders with
 * status "1" are still being rented and hide the return, income and cost rows; any other status is
 * shown as finished.
 */
package com.tormemex.sharepower.activity.amos;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.BaseFragmentActivity;
import com.tormemex.sharepower.bean.OrderDetailBean;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseFragmentActivity {
    /**
     * All bound by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.tv_status)
    TextView tvStatus;

    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;

    @BindView(R.id.rl_returned_place)
    RelativeLayout rlReturnedPlace;

    @BindView(R.id.rl_returned_time)
    RelativeLayout rlReturnedTime;
    @BindView(R.id.rl_income)
    RelativeLayout rlIncome;

    @BindView(R.id.tv_used_time)
    TextView tvUsedTime;

    @BindView(R.id.tv_earn_rate)
    TextView tvEarnRate;

    @BindView(R.id.rl_earn_rate)
    RelativeLayout rlEarnRate;
    @BindView(R.id.rl_company_level)
    RelativeLayout rlCompanyLevel;
    @BindView(R.id.rl_owner_company_name)
    RelativeLayout rlOwnerCompanyName;

    @BindView(R.id.tv_returned_place)
    TextView tvReturnedPlace;

    @BindView(R.id.tv_returned_time)
    TextView tvReturnedTime;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.ll_cost_detail)
    LinearLayout llCostDetail;

    @BindView(R.id.tv_owner_company_name)
    TextView tvOwnerCompanyName;

    @BindView(R.id.tv_company_level)
    TextView tvCompanyLevel;

    @BindView(R.id.tv_oder_id)
    TextView tvOderId;

    @BindView(R.id.tv_render_time)
    TextView tvRenderTime;

    @BindView(R.id.tv_render_place)
    TextView tvRenderPlace;

    @BindView(R.id.tv_user_nick_name)
    TextView tvUserNickName;

    @BindView(R.id.tv_user_type)
    TextView tvUserType;

    @BindView(R.id.tv_render_money)
    TextView tvRenderMoney;

    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;

    @BindView(R.id.tv_power_id)
    TextView tvPowerId;

    @BindView(R.id.tv_pay_no)
    TextView tv_pay_no;
    @BindView(R.id.rl_pay_no)
    RelativeLayout rl_pay_no;

    /**
     * Read from the "order_id" and "agentNo" extras; agentNo may be absent.
     */
    private String mOrderId;
    private String mAngentNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Must follow setContentView, because binding looks up the ids in the inflated layout.
        ButterKnife.bind(this);

        init();
        initListener();
    }

    private void init() {

        setTranslucentNavigation();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and above the spacer takes the status bar height, so content starts below
            // the translucent bar; older versions get 0.
            findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        } else {
            findViewById(R.id.view_top_space).getLayoutParams().height = 0;
        }
        setTitleTxt("订单详情");
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Without extras or with an empty order id no request is sent and the views keep their
        // layout defaults.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        mOrderId = intent.getStringExtra("order_id");
        mAngentNo = intent.getStringExtra("agentNo");

        if (TextUtils.isEmpty(mOrderId)) {
            return;
        }

        getOrderDetail();
    }

    private void getOrderDetail() {
        showProgressDialog();
        List<RequestParm> list = new ArrayList<>();
        list.add(new RequestParm("orderId", mOrderId));
        // agentNo is sent only when non-empty.
        if (!TextUtils.isEmpty(mAngentNo)) {
            list.add(new RequestParm("agentNo", mAngentNo));
        }

        WebRequestUtil.getInstance(this).getOrderDetail(list, new ResultCallback<OrderDetailBean>() {

            @Override
            public void getResult(OrderDetailBean orderDetailBean) {
                dismissProgressDialog();

                // A null result only dismisses the progress dialog and leaves the view unchanged.
                if (orderDetailBean != null) {

                    if (orderDetailBean.getOrderStatus().equals("1")) {  // 订单状态  1 租借中
                        rlReturnedPlace.setVisibility(View.GONE);
                        rlReturnedTime.setVisibility(View.GONE);
                        rlIncome.setVisibility(View.GONE);
                        rlEarnRate.setVisibility(View.GONE);
                        rlCompanyLevel.setVisibility(View.GONE);
                        rlOwnerCompanyName.setVisibility(View.GONE);
                        llCostDetail.setVisibility(View.GONE);
                        tvOrderStatus.setText("租借中");
                        setView(false, orderDetailBean);

                    } else {
                        tvOrderStatus.setText("已完成");
                        llCostDetail.setVisibility(View.VISIBLE);
                        // orderOwner "0" hides the company level and owner company rows; "1"
                        // restyles the status badge as partner; other values leave the layout
                        // defaults.
                        switch (orderDetailBean.getOrderOwner()) {
                            case "0":
                                rlCompanyLevel.setVisibility(View.GONE);

                                rlOwnerCompanyName.setVisibility(View.GONE);

                                break;
                            case "1":  // 合伙人
                                tvStatus.setBackgroundResource(R.drawable.edge_shape_flag_mine);
                                tvStatus.setTextColor(getResources().getColor(R.color.main_red));
                                tvStatus.setText("合伙人");

                                break;
                        }
                        setView(true, orderDetailBean);
                    }
                }
            }
        });
    }

    /**
     * isFinish true also fills return time and place, earn rate and income. Example: useTime 35,
     * totalRent 2 and proportion 10 show as "35分钟", "2元" and "10%".
     */
    private void setView(boolean isFinish, OrderDetailBean bean) {
        tvOderId.setText(bean.getOrderId());
        if (TextUtils.isEmpty(bean.getNikeName())) {
            tvUserNickName.setText("未知");
        } else {
            tvUserNickName.setText(bean.getNikeName());
        }

        // userType "1" gets one mini-program label; any other value, including null, gets the
        // other.
        tvUserType.setText("1".equals(bean.getUserType()) ? "微信小程序" : "支付宝小程序");
        tvRenderTime.setText(bean.getCreateTime());
        tvRenderPlace.setText(bean.getShopName());
        tvUsedTime.setText(bean.getUseTime() + "分钟");
        tvRenderMoney.setText(bean.getTotalRent() + "元");
        tvDeviceId.setText(bean.getCabinetNo());
        tvPowerId.setText(bean.getPowerId());

        tv_pay_no.setText(bean.getPayNo());
        if (isFinish) {
            tvReturnedTime.setText(bean.getEndTime());
            tvReturnedPlace.setText(bean.getRevertCabinetName());
            tvEarnRate.setText(bean.getProportion() + "%");
            tvIncome.setText(bean.getGainProfit() + "元");
            // Partner name and level are filled only for orderOwner "1"; level "1", "2" or "3"
            // maps to a label, and any other non-empty level writes an empty string.
            if ("1".equals(bean.getOrderOwner())) {
                tvOwnerCompanyName.setText(bean.getPartner());
                if (!TextUtils.isEmpty(bean.getPartnerLevel())) {
                    String levelStr = "";
                    switch (bean.getPartnerLevel()) {
                        case "1":
                            levelStr = "合伙人";
                            break;

                        case "2":
                            levelStr = "商户";
                            break;

                        case "3":
                            levelStr = "黄金合伙人";
                            break;
                    }
                    tvCompanyLevel.setText(levelStr);
                }
            }
        }
    }

    /**
     * Empty, so onCreate attaches no listeners.
     */
    private void initListener() {
    }

}
