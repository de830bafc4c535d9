/*
 * Shows line cabinets, one CabinetLineBean per item_device_line row, with the cabinet number and,
 * when one is present, its owner with the hint. After the fast-click check, the delete button
 * calls deviceList. deviceList posts the cabinet number to Linecabinet/deleteCabinet and updates
 * the list from the reply.
 */
package com.tormemex.sharepower.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.amos.modulecommon.baseclass.BaseActivity;
import com.amos.modulecommon.utils.OtherUtils;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.CabinetLineBean;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceLineAdapter extends ListViewBaseAdapter<CabinetLineBean> {

    public DeviceLineAdapter(Context context, ArrayList<CabinetLineBean> data) {
        super(context, data);
    }


    @Override
    public int getContentViewId() {
        return R.layout.item_device_line;
    }

    @Override
    public View getItemView(final int position, View convertView, final ViewHolder holder) {
        // The views are looked up again with findViewById on the row at every bind, not through
        // the holder.
        TextView tvDeviceNo = convertView.findViewById(R.id.tv_device_no);
        ImageView ivIcon = convertView.findViewById(R.id.iv_icon);
        TextView tvDeviceOwner = convertView.findViewById(R.id.tv_device_owner);
        TextView tvHint = convertView.findViewById(R.id.tv_hint);
        Button btnDelete = convertView.findViewById(R.id.bnt_delete_device);
        tvDeviceNo.setText(dataList.get(position).getCabinetNo());
        // With no owner, the hint is hidden and the owner text is cleared.
        if (TextUtils.isEmpty(dataList.get(position).getDeviceOwner())) {
            tvHint.setVisibility(View.INVISIBLE);
            tvDeviceOwner.setText("");
        } else {
            tvDeviceOwner.setText(dataList.get(position).getDeviceOwner());
            tvHint.setVisibility(View.VISIBLE);
        }
        // The listener captures this bind's position, and deviceList reads the bean at that
        // position when the tap happens.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                deviceList(position);
            }
        });

        return convertView;
    }

    /**
     * Deletes the cabinet at this position on the server and, on success, removes that cabinet
     * from the list, if still there, and refreshes. Progress and toasts appear only when the
     * context is a BaseActivity.
     */
    public void deviceList(final int position) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress();
        }
        // The bean is captured before the request, so the success callback removes it by object,
        // not by index. For example, if an earlier row is removed while this request is pending,
        // index 3 then points to a different item, but the captured bean still matches the deleted
        // cabinet.
        final CabinetLineBean bean = dataList.get(position);
        HashMap<String, Object> params = RequestUtil.getParamsBuild("Linecabinet/deleteCabinet")
                .setParam("cabinetNo", bean.getCabinetNo())
                .build();
        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                    ((BaseActivity) context).showToast("删除成功");
                }
                dataList.remove(bean);
                notifyDataSetChanged();
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure the list stays unchanged and the server's message is shown.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgress();
                    ((BaseActivity) context).showToast(msg);
                }
            }
        });
    }

}
