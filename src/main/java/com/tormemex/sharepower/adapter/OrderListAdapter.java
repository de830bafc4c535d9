/*
 * Binds order rows from OrderListBean fields: order id, nickname, amount, lease or return time,
 * pay status, shop name, an owner badge, an avatar and a user-type icon. The status field decides
 * which of two layouts the row shows; within status "2", the deduction flag decides the texts and
 * the colour. Tapping a row opens OrderDetailActivity with the order id and the agentNo given at
 * construction. addItem and removeAll both edit dataList, but only removeAll refreshes the list.
 */
package com.tormemex.sharepower.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.picasso.PicassoUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.amos.OrderDetailActivity;
import com.tormemex.sharepower.bean.OrderListBean;

import java.util.ArrayList;

public class OrderListAdapter extends ListViewBaseAdapter<OrderListBean> {
    /**
     * Stays empty unless the three-argument constructor is used. Its only use is being forwarded
     * to the detail screen on click.
     */
    private String agentNo = "";

    public OrderListAdapter(Context context, ArrayList<OrderListBean> dataList) {
        super(context, dataList);
    }

    public OrderListAdapter(Context context, ArrayList<OrderListBean> dataList, String agentNo) {
        super(context, dataList);
        this.agentNo = agentNo;
    }

    @Override
    public View getItemView(int i, View view, ViewHolder viewHolder) {
        TextView tvOrderId = viewHolder.getView(R.id.tv_order_id);
        View viewLineTop = viewHolder.getView(R.id.view_line_top);
        View viewRightNew = viewHolder.getView(R.id.view_right_new);
        TextView tvOrderStatus = viewHolder.getView(R.id.tv_order_status);
        TextView tvPowerId = viewHolder.getView(R.id.tv_power_id);
        TextView tvMoney = viewHolder.getView(R.id.tv_money);
        ImageView rivShop = viewHolder.getView(R.id.riv_shop);
        TextView tvNickName = viewHolder.getView(R.id.tv_nick_name);
        TextView tvPayStatus = viewHolder.getView(R.id.tv_pay_status);
        TextView tvRenderTime = viewHolder.getView(R.id.tv_render_time);
        TextView tvShopName = viewHolder.getView(R.id.tv_shop_name);
        ImageView ivUserType = viewHolder.getView(R.id.iv_user_type);
        TextView txtNameOwner = viewHolder.getView(R.id.txt_name_owner);
        TextView txtOrderStatus = viewHolder.getView(R.id.txt_order_status);

        // Reset to hidden first; only the branch for statuses other than "2" shows it again.
        tvPowerId.setVisibility(View.GONE);

        // Only the first row shows the top divider; every other row hides it.
        if (i == 0) {
            viewLineTop.setVisibility(View.VISIBLE);
        } else {
            viewLineTop.setVisibility(View.GONE);
        }

        OrderListBean bean = dataList.get(i);

        if (bean.getTimeOutStatus().equals("1")) {
            txtOrderStatus.setVisibility(View.VISIBLE);
        } else {
            txtOrderStatus.setVisibility(View.GONE);
        }

        tvOrderId.setText(bean.getOrderId());
        tvPowerId.setText(bean.getPowerBankId());
        // A null or empty nickname shows the placeholder text instead of a blank.
        if (TextUtils.isEmpty(bean.getNikeName())) {
            tvNickName.setText("未知");
        } else {
            tvNickName.setText(bean.getNikeName());
        }
        // This amount text can be overwritten below. For status "2" with a deduction flag of "1",
        // it is replaced by the deduction-in-progress text instead of, say, "5元".
        tvMoney.setText(bean.getAmount() + "元");

        // Status "2" shows the right-hand block and the amount and hides the power bank id; any
        // other status hides the amount and shows the id. Within status "2", a deduction flag of
        // "1" gives lease time, unpaid state and orange status text. Any other flag gives return
        // time, paid state and grey status text.
        if (bean.getStatus().equals("2")) {
            viewRightNew.setVisibility(View.VISIBLE);
            if (bean.getIsDeductionSuccess().equals("1")) {
                tvRenderTime.setText("租借时间：" + bean.getLeaseTime());
                tvPayStatus.setText("支付状态：未付款");
                tvMoney.setText("扣款中");
                tvOrderStatus.setText("扣款中");
                tvOrderStatus.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                tvRenderTime.setText("归还时间：" + bean.getReturnTime());
                tvPayStatus.setText("支付状态：已支付");
                tvOrderStatus.setText("已扣款");
                tvOrderStatus.setTextColor(context.getResources().getColor(R.color.gray_999));
            }
            tvMoney.setVisibility(View.VISIBLE);
            tvPowerId.setVisibility(View.GONE);
        } else {
            viewRightNew.setVisibility(View.GONE);
            tvRenderTime.setText("租借时间：" + bean.getLeaseTime());
            tvPayStatus.setText("支付状态：未付款");
            tvMoney.setVisibility(View.GONE);
            tvPowerId.setVisibility(View.VISIBLE);
        }

        tvShopName.setText("租借商户：" + bean.getShopName());
        // The constant comes first, so a null owner value falls into the red style instead of
        // throwing. Only an exact "0" gets the blue style.
        if ("0".equals(bean.getOrderOwner())) {
            txtNameOwner.setBackgroundResource(R.drawable.edge_shape_withdraw_success);
            txtNameOwner.setTextColor(context.getResources().getColor(R.color.main_blue));
        } else {
            txtNameOwner.setBackgroundResource(R.drawable.edge_shape_flag_mine);
            txtNameOwner.setTextColor(context.getResources().getColor(R.color.main_red));
        }
        txtNameOwner.setText(bean.getDeviceOwner());
        // The badge text is always set, but the badge is hidden when the device owner is null or
        // empty.
        if (TextUtils.isEmpty(bean.getDeviceOwner())) {
            txtNameOwner.setVisibility(View.GONE);
        } else {
            txtNameOwner.setVisibility(View.VISIBLE);
        }

        PicassoUtil.loadRoundImage(context, bean.getHeadImgUrl(), rivShop, 1.0F);

        // A user type of exactly "1" gets one payment icon, and every other value gets the other
        // icon.
        if (bean.getUserType().equals("1")) {
            ivUserType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wechat_yuan));
        } else {
            ivUserType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_zhifubao_yuan));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) return;
                Bundle bundle = new Bundle();
                bundle.putString("order_id", bean.getOrderId());
                bundle.putString("agentNo", agentNo);
                IntentUtil.gotoActivity(context, OrderDetailActivity.class, bundle);
            }
        });

        return view;
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_order_list;
    }

    /**
     * 添加条目
     */
    public void addItem(OrderListBean item) {
        dataList.add(item);
    }

    /**
     * 移除所有条目
     */
    public void removeAll() {
        // Clears the list and refreshes at once, so the rows disappear without any further call.
        dataList.clear();
        this.notifyDataSetChanged();
    }
}
