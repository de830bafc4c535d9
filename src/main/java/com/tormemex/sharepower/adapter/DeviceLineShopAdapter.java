/*
 * Lists shops that have line cabinets, one CabinetLineShopListBean per item_device_line_shop row,
 * showing the shop name and its cabinet count. After the fast-click check, the row's button opens
 * ShopLineListActivity with that row's shopId and does nothing else.
 */
package com.tormemex.sharepower.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.powerline.ShopLineListActivity;
import com.tormemex.sharepower.bean.CabinetLineShopListBean;

import java.util.ArrayList;

public class DeviceLineShopAdapter extends ListViewBaseAdapter<CabinetLineShopListBean> {

    public DeviceLineShopAdapter(Context context, ArrayList<CabinetLineShopListBean> data) {
        super(context, data);
    }


    @Override
    public int getContentViewId() {
        return R.layout.item_device_line_shop;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        TextView tvDeviceNo = convertView.findViewById(R.id.tv_device_no);
        ImageView ivIcon = convertView.findViewById(R.id.iv_icon);
        TextView tvDeviceOwner = convertView.findViewById(R.id.tv_device_owner);
        Button btnDelete = convertView.findViewById(R.id.bnt_delete_device);
        // tv_device_no receives the shop name and tv_device_owner receives the cabinet count.
        tvDeviceNo.setText(dataList.get(position).getShopName());
        tvDeviceOwner.setText(dataList.get(position).getCabinetNum());
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                Bundle b = new Bundle();
                // The shop id is read from dataList at tap time, at the position captured when the
                // row was bound.
                b.putString("shopId", dataList.get(position).getShopId());
                IntentUtil.gotoActivity(context, ShopLineListActivity.class,b);
            }
        });

        return convertView;
    }

}
