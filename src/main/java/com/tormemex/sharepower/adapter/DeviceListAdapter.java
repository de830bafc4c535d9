/*
 * Shows shop devices in item_device_list rows in one of two modes fixed at construction. With
 * isLine false, rows list cabinets by cabinet number; with isLine true, they list shops by their
 * line cabinet count. Each row also shows the shop name, logo, order count and income. The order
 * link opens OrderListActivity, and a tap on the row opens ShopDeviceDetailActivity or
 * ShopLineDetailActivity; the same isLine flag chooses the target and the key.
 */
package com.tormemex.sharepower.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.picasso.PicassoUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.amos.OrderListActivity;
import com.tormemex.sharepower.activity.amos.ShopDeviceDetailActivity;
import com.tormemex.sharepower.activity.amos.ShopLineDetailActivity;
import com.tormemex.sharepower.bean.DeviceListBean;

import java.util.ArrayList;

public class DeviceListAdapter extends ListViewBaseAdapter<DeviceListBean> {
    /**
     * Set only by the three-argument constructor; the two-argument one keeps cabinet mode.
     */
    private boolean isLine=false;
    public DeviceListAdapter(Context context, ArrayList<DeviceListBean> data) {
        super(context, data);
    }

    public DeviceListAdapter(Context context, ArrayList<DeviceListBean> data,boolean isLine) {
        super(context, data);
        this.isLine=isLine;
    }


    @Override
    public int getContentViewId() {
        return R.layout.item_device_list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView txtShopName = holder.getView(R.id.txt_shop_name);
        ImageView imgLeft = holder.getView(R.id.img_left);
        TextView txtPowerId = holder.getView(R.id.txt_power_id);
        TextView txtOrder = holder.getView(R.id.txt_order);
        TextView txtOrderCount = holder.getView(R.id.txt_order_count);
        TextView txtIncome = holder.getView(R.id.txt_income);
        TextView txtPercent = holder.getView(R.id.txt_percent);
        // Hidden on every bind, so the text set on it further down never shows.
        txtPercent.setVisibility(View.GONE);
        DeviceListBean bean = dataList.get(position);
        txtShopName.setText(bean.getShopName());
        if (isLine){
            // Line mode shows the line cabinet count followed by the unit 根; cabinet mode shows
            // the cabinet number.
            txtPowerId.setText(bean.getLineCabinetNum()+"根");
        }else{
            txtPowerId.setText(bean.getCabinetNo());
        }
        // Appending "" makes the argument a String, so the text overload of setText is used
        // whatever type getOrderNum returns.
        txtOrderCount.setText(bean.getOrderNum()+"");
        // Income gets a yen prefix; for example, an income of 12.5 shows as "¥12.5".
        txtIncome.setText("¥"+bean.getOrderIncome());
        txtPercent.setText(position + "%");
        PicassoUtil.loadRoundImage(context, bean.getShopLog(), imgLeft, 1f);
        txtOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                Bundle b = new Bundle();
                // In line mode the shop id goes under the cabinetNo key, with isLine passed beside
                // it. In cabinet mode the same key holds the cabinet number.
                if (isLine){
                    b.putString("cabinetNo",bean.getShopId());
                }else{
                    b.putString("cabinetNo",bean.getCabinetNo());
                }
                b.putBoolean("isLine",isLine);
                IntentUtil.gotoActivity(context, OrderListActivity.class,b);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                Bundle b = new Bundle();
                // Line mode opens ShopLineDetailActivity keyed by shopId; cabinet mode opens
                // ShopDeviceDetailActivity keyed by cabinetNo.
                if (isLine){
                    b.putString("shopId",bean.getShopId());
                    IntentUtil.gotoActivity(context, ShopLineDetailActivity.class,b);
                }else{
                    b.putString("cabinetNo",bean.getCabinetNo());
                    IntentUtil.gotoActivity(context, ShopDeviceDetailActivity.class,b);
                }
            }
        });
        return convertView;
    }

}
