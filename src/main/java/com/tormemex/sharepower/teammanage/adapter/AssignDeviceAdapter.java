/*
 * Binds assignable cabinets to checkbox rows, with each bean's check field as the only record of
 * selection. getSelectedList and getSelectedNum recount that field on every call. selectAll
 * rewrites the field on every bean and then redraws. dataList is the caller's own list, so items
 * added through addItem or by the caller appear only after notifyDataSetChanged.
 */
package com.tormemex.sharepower.teammanage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.teammanage.bean.AssignDeviceBean;
import com.tormemex.sharepower.teammanage.listener.OnItemCheckListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of assignable cabinets, each with a tick kept in its bean. A tick by hand tells the listener.
 */
public class AssignDeviceAdapter extends ListViewBaseAdapter<AssignDeviceBean> {
    /**
     * May be null; a tick then changes the bean without telling anyone.
     */
    private OnItemCheckListener mListener;

    /** mList is kept, not copied: the caller's ArrayList. */
    public AssignDeviceAdapter(List<AssignDeviceBean> mList, Context mContext, OnItemCheckListener mListener) {
        super(mContext, (ArrayList<AssignDeviceBean>) mList);
        this.mListener = mListener;
    }

    /**
     * Only appends; the caller notifies.
     */
    public void addItem(AssignDeviceBean bean) {
        dataList.add(bean);
    }

    public void removeAll() {
        // Because the same ArrayList is kept, this also empties the caller's list.
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * The listener is not called here, so a caller that shows a count must update it after
     * selectAll.
     */
    public void selectAll(boolean check) {
        for (AssignDeviceBean bean : dataList) {
            bean.setCheck(check);
        }
        notifyDataSetChanged();
    }

    public ArrayList<AssignDeviceBean> getSelectedList() {
        // Builds a new list on each call, in dataList order, holding the same bean objects.
        // Example: ticks on rows 0 and 2 of three give a list of two.
        ArrayList<AssignDeviceBean> list = new ArrayList<>();
        for (AssignDeviceBean bean : dataList) {
            if (bean.isCheck()) {
                list.add(bean);
            }
        }
        return list;
    }

    public int getSelectedNum() {
        // Walks the whole list on every call.
        return getSelectedList().size();
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_assign_device;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        final AssignDeviceBean bean = dataList.get(position);
        final CheckBox cbCheck = holder.getView(R.id.cb_check);
        ((TextView) holder.getView(R.id.tv_device_no)).setText(bean.getCabinetNo());
        // Setting the box from the bean on each bind clears any tick a recycled view still shows
        // from its previous row.
        cbCheck.setChecked(bean.isCheck());
        // A click listener, not a checked-change one, so binding a recycled row reports nothing.
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box after the click has toggled it, so the bean matches what the user
                // sees.
                bean.setCheck(cbCheck.isChecked());
                if (mListener != null) {
                    mListener.onCheck();
                }
            }
        });
        return convertView;
    }
}
