package com.tormemex.sharepower.teammanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.teammanage.bean.AssignDeviceBean;
import com.tormemex.sharepower.teammanage.listener.OnItemCheckListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of assignable cabinets, each with a tick kept in its bean. A tick by hand tells the listener.
 */
public class AssignDeviceAdapter extends BaseAdapter {
    private List<AssignDeviceBean> mList;
    private Context mContext;
    private OnItemCheckListener mListener;

    public AssignDeviceAdapter(List<AssignDeviceBean> mList, Context mContext, OnItemCheckListener mListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    /**
     * Only appends; the caller notifies.
     */
    public void addItem(AssignDeviceBean bean) {
        mList.add(bean);
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void selectAll(boolean check) {
        for (AssignDeviceBean bean : mList) {
            bean.setCheck(check);
        }
        notifyDataSetChanged();
    }

    public ArrayList<AssignDeviceBean> getSelectedList() {
        ArrayList<AssignDeviceBean> list = new ArrayList<>();
        for (AssignDeviceBean bean : mList) {
            if (bean.isCheck()) {
                list.add(bean);
            }
        }
        return list;
    }

    public int getSelectedNum() {
        return getSelectedList().size();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_assign_device, parent, false);
        }
        final AssignDeviceBean bean = mList.get(position);
        final CheckBox cbCheck = (CheckBox) convertView.findViewById(R.id.cb_check);
        ((TextView) convertView.findViewById(R.id.tv_device_no)).setText(bean.getCabinetNo());
        cbCheck.setChecked(bean.isCheck());
        // A click listener, not a checked-change one, so binding a recycled row reports nothing.
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setCheck(cbCheck.isChecked());
                if (mListener != null) {
                    mListener.onCheck();
                }
            }
        });
        return convertView;
    }
}
