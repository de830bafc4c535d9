/*
 * Draws one payment statistics row per list entry. The row's position, not its data, picks the
 * period icon. The bean fills the WeChat and Alipay income and order counts. The last row gets a
 * rounded bottom and no divider, which closes the card.
 */
package com.tormemex.sharepower.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.DevicePayTotalBean;

import java.util.ArrayList;

/**
 * Payment statistics, one row per period in the order today, yesterday, month (as
 * LeaseTotalListAdapter): WeChat and Alipay income and order counts.
 */
public class PayTotalListAdapter extends ListViewBaseAdapter<DevicePayTotalBean> {

    public PayTotalListAdapter(Context context, ArrayList<DevicePayTotalBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_pay_total_list;
    }

    @Override
    public View getItemView(int i, View view, ViewHolder viewHolder) {
        LinearLayout viewItem = viewHolder.getView(R.id.view_item);
        View viewLine = viewHolder.getView(R.id.view_line);
        ImageView imgLeft = viewHolder.getView(R.id.img_left);
        TextView txtMoneyWx = viewHolder.getView(R.id.txt_money_wx);
        TextView txtOrderWx = viewHolder.getView(R.id.txt_order_wx);
        TextView txtMoneyAli = viewHolder.getView(R.id.txt_money_ali);
        TextView txtOrderAli = viewHolder.getView(R.id.txt_order_ali);

        DevicePayTotalBean bean = dataList.get(i);

        // Position 0 gets the today icon, 1 gets yesterday, and every later row gets month, so the
        // list must arrive in that order.
        if (i == 0) {
            imgLeft.setImageResource(R.drawable.icon_today);
        } else if (i == 1) {
            imgLeft.setImageResource(R.drawable.icon_yestaday);
        } else {
            imgLeft.setImageResource(R.drawable.icon_month);
        }

        // Income is shown with a ¥ prefix, e.g. "12.5" becomes "¥12.5". Order counts are shown as
        // given.
        txtMoneyWx.setText("¥" + bean.getIncomeWx());
        // The counts are Strings, so they are set as text and never taken as a resource id.
        txtOrderWx.setText(bean.getOrderNumWx());
        txtMoneyAli.setText("¥" + bean.getIncomeAli());
        txtOrderAli.setText(bean.getOrderNumAli());

        // getCount() marks the last row, e.g. with three entries only i == 2 is rounded. Both
        // branches set the background and the divider, so a reused view does not keep the last-row
        // look.
        if (i == getCount() - 1) {
            viewItem.setBackgroundResource(R.drawable.shape_white_round_bottom);
            viewLine.setVisibility(View.GONE);
        } else {
            viewItem.setBackgroundResource(R.color.white);
            viewLine.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
