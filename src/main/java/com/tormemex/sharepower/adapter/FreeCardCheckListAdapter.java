/*
 * Fills each row of the free-card application list with the applicant's name, phone, shop and
 * audit state. A tap opens FreeCardCheckDetailActivity, passing only the application's id.
 */
package com.tormemex.sharepower.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.amos.FreeCardCheckDetailActivity;
import com.tormemex.sharepower.bean.FreeCardCheckListBean;

import java.util.ArrayList;

/**
 * Free-card application rows; a tap opens the detail with the application's id.
 */
public class FreeCardCheckListAdapter extends ListViewBaseAdapter<FreeCardCheckListBean> {

    public FreeCardCheckListAdapter(Context context, ArrayList<FreeCardCheckListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_free_card_check_list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView txtUserName = holder.getView(R.id.txt_user_name);
        TextView txtPhone = holder.getView(R.id.txt_phone);
        TextView txtShopName = holder.getView(R.id.txt_shop_name);
        TextView txtStatus = holder.getView(R.id.txt_status);
        final FreeCardCheckListBean bean = dataList.get(position);
        txtUserName.setText(bean.getApplyName());
        txtPhone.setText(bean.getPhone());
        txtShopName.setText(bean.getShopName());
        // Only "0" reads as 待审核. Any other value, including an empty string, shows 已审核.
        txtStatus.setText("0".equals(bean.getAuditStatus()) ? "待审核" : "已审核");
        // The listener is set again on every bind because row views are reused. The final bean
        // makes the click open this position's item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that isFastClick flags is ignored, so one tap opens a single detail
                // screen.
                if (OtherUtils.getInstance().isFastClick(v)) return;
                Bundle b = new Bundle();
                // The detail screen receives nothing but the id, under the key "id", and must load
                // the rest itself.
                b.putString("id", bean.getId());
                IntentUtil.gotoActivity(context, FreeCardCheckDetailActivity.class, b);
            }
        });
        return convertView;
    }
}
