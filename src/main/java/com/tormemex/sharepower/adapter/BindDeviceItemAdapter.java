/*
 * Lists cabinets bound to shops, one row per CabinetListBean, with a ViewHodler kept in each row's
 * tag so that inflated rows are reused. A row shows the shop name, cabinet number, lent, available
 * and total counts, and an online/offline badge driven by useStatus. A tap on the row goes to the
 * OnItemClickListener, the unbind view goes to OnUnbindListener, and the popup view opens
 * PopupPowerActivity. The popup view appears only when popPermiss is "1"; the bottom view is shown
 * for agent levels "1" and "2" from AppStore.userBean and hidden for other levels. The list given
 * to the constructor is held and changed in place, not copied.
 */
package com.tormemex.sharepower.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.amos.PopupPowerActivity;
import com.tormemex.sharepower.bean.CabinetBean;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.util.AppStore;

import java.util.List;

public class BindDeviceItemAdapter extends BaseAdapter {
    private List<CabinetBean.CabinetListBean> mList;
    private Context mContext;
    private OnItemClickListener mListener;
    private OnUnbindListener mOnUnbindListener;

    public BindDeviceItemAdapter(List<CabinetBean.CabinetListBean> mList, Context mContext, OnItemClickListener
            mListener, OnUnbindListener onUnbindListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.mListener = mListener;
        this.mOnUnbindListener = onUnbindListener;
    }

    /**
     * Appends to the held list without notifyDataSetChanged, so the new row appears only after the
     * next notify.
     */
    public void addItem(CabinetBean.CabinetListBean bean) {
        mList.add(bean);
    }

    /**
     * Returns the live list, so the caller's changes alter what the adapter shows.
     */
    public List<CabinetBean.CabinetListBean> getmList() {
        return mList;
    }

    /**
     * Clears the held list and refreshes at once, so getCount becomes 0.
     */
    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated against the parent without being attached (false), and its views
        // are looked up once and cached in the tag. Recycled rows take the holder from the tag
        // instead.
        ViewHodler viewHodler = null;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_bind_device, viewGroup, false);
            viewHodler.shopName = convertView.findViewById(R.id.tv_shop_name);
            viewHodler.deviceStatus = convertView.findViewById(R.id.tv_device_status);
            viewHodler.deviceNo = convertView.findViewById(R.id.tv_device_no);
            viewHodler.hasRenderedDeviceNum = convertView.findViewById(R.id.tv_has_rendered);
            viewHodler.leftDeviceNum = convertView.findViewById(R.id.tv_left_to_render);
            viewHodler.totalDeviceNum = convertView.findViewById(R.id.tv_total);
            viewHodler.view_bottom = convertView.findViewById(R.id.view_bottom);
            viewHodler.unbind = convertView.findViewById(R.id.tv_unbind);
            viewHodler.tv_popup = convertView.findViewById(R.id.tv_popup);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // Agent level "1" or "2" shows view_bottom and any other non-empty level hides it. With no
        // user, or with an empty level, the row keeps the visibility it already had.
        if (AppStore.userBean != null && !TextUtils.isEmpty(AppStore.userBean.getAgentLevel())) {
            if (AppStore.userBean.getAgentLevel().equals("1") || AppStore.userBean.getAgentLevel().equals("2")) {
                viewHodler.view_bottom.setVisibility(View.VISIBLE);
            } else {
                viewHodler.view_bottom.setVisibility(View.GONE);
            }
        }

        viewHodler.shopName.setText(mList.get(position).getShopName());
        // The cabinet number is shown after a fixed label.
        viewHodler.deviceNo.setText("设备编号：" + mList.get(position).getCabinetNo());
        viewHodler.hasRenderedDeviceNum.setText(mList.get(position).getLentCount());
        viewHodler.leftDeviceNum.setText(mList.get(position).getAvailableCount());
        viewHodler.totalDeviceNum.setText(mList.get(position).getPowerCount());
        // Only useStatus "0" counts as online. A null, empty or any other value gets the offline
        // style with grey text #787e8c.
        if (!TextUtils.isEmpty(mList.get(position).getUseStatus()) && mList.get(position).getUseStatus().equals("0")) {
            viewHodler.deviceStatus.setBackgroundResource(R.drawable.edge_shape_withdraw_success);
            viewHodler.deviceStatus.setText("在线");
            viewHodler.deviceStatus.setTextColor(mContext.getResources().getColor(R.color.main_blue));
        } else {
            viewHodler.deviceStatus.setBackgroundResource(R.drawable.edge_shape_device_offline);
            viewHodler.deviceStatus.setText("离线");
            viewHodler.deviceStatus.setTextColor(Color.parseColor("#787e8c"));
        }

        // Listeners are set again on every bind, so the final position they capture always matches
        // the row currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // With a null item listener, a tap on the row does nothing after the fast-click
                // check.
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        viewHodler.unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                mOnUnbindListener.unbind(position);
            }
        });

        viewHodler.tv_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // The shop name and cabinet number of this row are sent under the keys name and
                // cabinetNo.
                Bundle b = new Bundle();
                b.putString("name", mList.get(position).getShopName());
                b.putString("cabinetNo", mList.get(position).getCabinetNo());
                IntentUtil.gotoActivity(mContext, PopupPowerActivity.class, b);
            }
        });
        // Visibility is set on both branches, so a recycled row never keeps the popup view from an
        // earlier item.
        if (!TextUtils.isEmpty(mList.get(position).getPopPermiss()) && mList.get(position).getPopPermiss().equals("1")) {
            viewHodler.tv_popup.setVisibility(View.VISIBLE);
        } else {
            viewHodler.tv_popup.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Receives the row position, not the bean; the item has to be read from the adapter's list at
     * that position.
     */
    public interface OnUnbindListener {
        /**
         * 解绑
         *
         * @param position
         */
        void unbind(int position);
    }


    /**
     * Holds the row views found once when the row is inflated and reused through the row's tag.
     */
    final static class ViewHodler {
        /**
         * 商家名称
         */
        TextView shopName;
        /**
         * 设备状态
         */
        TextView deviceStatus;
        /**
         * 设备编号
         */
        TextView deviceNo;
        /**
         * 已租出设备数量
         */
        TextView hasRenderedDeviceNum;
        /**
         * 剩余可租借数量
         */
        TextView leftDeviceNum;
        /**
         * 总数量
         */
        TextView totalDeviceNum;
        View unbind;

        View tv_popup;
        View view_bottom;
    }
}
