/*
 * Fills one row of a statistics list from a DeviceLeaseTotalBean, showing two order counts and two
 * money figures, each with a percentage and a coloured trend icon. The row's position picks its
 * leading icon and whether it gets the last-row styling. The isLine flag, set through setLine,
 * switches the first money column between rental time and total income. getContentViewId supplies
 * the row layout whose views getItemView looks up through the holder.
 */
package com.tormemex.sharepower.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.amos.modulecommon.utils.OtherUtils;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.DeviceLeaseTotalBean;

import java.util.ArrayList;

public class LeaseTotalListAdapter extends ListViewBaseAdapter<DeviceLeaseTotalBean> {

    /**
     * When true, the first money column shows rental hours and the view_fufei block is hidden.
     * When false, that column shows total income in yuan and the block is shown. The flag is read
     * on every bind, so a change applies to rows bound after it.
     */
    private boolean isLine = false;

    public LeaseTotalListAdapter(Context context, ArrayList<DeviceLeaseTotalBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getItemView(int i, View view, ViewHolder viewHolder) {
        LinearLayout viewItem = viewHolder.getView(R.id.view_item);
        View viewLine = viewHolder.getView(R.id.view_line);
        View viewFufei = viewHolder.getView(R.id.view_fufei);

        ImageView imgLeft = viewHolder.getView(R.id.img_left);

        TextView txtOrder1 = viewHolder.getView(R.id.txt_order1);
        TextView txtOrderPercent1 = viewHolder.getView(R.id.txt_order_percent1);

        TextView txtOrder2 = viewHolder.getView(R.id.txt_order2);
        TextView txtOrderPercent2 = viewHolder.getView(R.id.txt_order_percent2);

        TextView txtMoney1 = viewHolder.getView(R.id.txt_money1);
        TextView txtMoney1Key = viewHolder.getView(R.id.txt_money1_key);
        TextView txtMoneyPercent1 = viewHolder.getView(R.id.txt_money_percent1);

        TextView txtMoney2 = viewHolder.getView(R.id.txt_money2);
        TextView txtMoneyPercent2 = viewHolder.getView(R.id.txt_money_percent2);


        DeviceLeaseTotalBean bean = dataList.get(i);

        // The icon depends on position, not on any bean field. Index 0 gets icon_today, index 1
        // gets icon_yestaday, and index 2 or higher gets icon_month, so the list order must follow
        // that order of periods.
        if (i == 0) {
            imgLeft.setImageResource(R.drawable.icon_today);
        } else if (i == 1) {
            imgLeft.setImageResource(R.drawable.icon_yestaday);
        } else {
            imgLeft.setImageResource(R.drawable.icon_month);
        }

        txtOrder1.setText(bean.getOrderNum());
        txtOrderPercent1.setText(bean.getOrderNumRate() + "%");
        // A rate type of exactly "1" paints the percentage green with the downward icon on its
        // right. Any other value, an empty string included, paints it orange with the upward icon.
        // The same rule is repeated for each of the four percentages below.
        if (bean.getOrderNumRateType().equals("1")) {
            txtOrderPercent1.setTextColor(context.getResources().getColor(R.color.green));
            txtOrderPercent1.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_bottom_green), null);
        } else {
            txtOrderPercent1.setTextColor(context.getResources().getColor(R.color.orange_1));
            txtOrderPercent1.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_top_orange), null);
        }

        txtOrder2.setText(bean.getPayOrderNum());
        txtOrderPercent2.setText(bean.getPayOrderNumRate() + "%");
        if (bean.getPayOrderNumRateType().equals("1")) {
            txtOrderPercent2.setTextColor(context.getResources().getColor(R.color.green));
            txtOrderPercent2.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_bottom_green), null);
        } else {
            txtOrderPercent2.setTextColor(context.getResources().getColor(R.color.orange_1));
            txtOrderPercent2.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_top_orange), null);
        }
        // The value here and the label chosen further down must follow the same flag. For example,
        // with isLine true and a rent time of 12 the text reads "12h"; with it false and a total
        // income of 30 it reads "¥30".
        if (isLine) {
            txtMoney1.setText(bean.getRentTime() + "h");
            txtMoneyPercent1.setText(bean.getRentTimeRate() + "%");
            if (bean.getRentTimeRateType().equals("1")) {
                txtMoneyPercent1.setTextColor(context.getResources().getColor(R.color.green));
                txtMoneyPercent1.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_bottom_green), null);
            } else {
                txtMoneyPercent1.setTextColor(context.getResources().getColor(R.color.orange_1));
                txtMoneyPercent1.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_top_orange), null);
            }
        } else {
            txtMoney1.setText("¥" + bean.getTotalIncome());
            txtMoneyPercent1.setText(bean.getTotalIncomeRate() + "%");
            if (bean.getTotalIncomeRateType().equals("1")) {
                txtMoneyPercent1.setTextColor(context.getResources().getColor(R.color.green));
                txtMoneyPercent1.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_bottom_green), null);
            } else {
                txtMoneyPercent1.setTextColor(context.getResources().getColor(R.color.orange_1));
                txtMoneyPercent1.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_top_orange), null);
            }
        }

        // The second money column ignores isLine and always shows income with the yuan sign.
        txtMoney2.setText("¥" + bean.getIncome());
        txtMoneyPercent2.setText(bean.getIncomeRate() + "%");
        if (bean.getIncomeRateType().equals("1")) {
            txtMoneyPercent2.setTextColor(context.getResources().getColor(R.color.green));
            txtMoneyPercent2.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_bottom_green), null);
        } else {
            txtMoneyPercent2.setTextColor(context.getResources().getColor(R.color.orange_1));
            txtMoneyPercent2.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_top_orange), null);
        }


        // Only the row whose index equals getCount() - 1 gets the rounded-bottom background and
        // loses its divider; with three rows that is index 2. Both branches set the background and
        // the divider, so no earlier state of the view carries over.
        if (i == getCount() - 1) {
            viewItem.setBackgroundResource(R.drawable.shape_white_round_bottom);
            viewLine.setVisibility(View.GONE);
        } else {
            viewItem.setBackgroundResource(R.color.white);
            viewLine.setVisibility(View.VISIBLE);
        }

        // The label of the first money column and the visibility of view_fufei switch with isLine,
        // so they match the value set above.
        if (isLine) {
            viewFufei.setVisibility(View.GONE);
            txtMoney1Key.setText("租借时长");
        } else {
            viewFufei.setVisibility(View.VISIBLE);
            txtMoney1Key.setText("应收金额");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) return;


            }
        });

        return view;
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_lease_total_list;
    }

    /**
     * Only stores the flag and redraws nothing. Rows already on screen keep their old content
     * until the list is refreshed, for example with notifyDataSetChanged.
     */
    public void setLine(boolean line) {
        isLine = line;
    }
}
