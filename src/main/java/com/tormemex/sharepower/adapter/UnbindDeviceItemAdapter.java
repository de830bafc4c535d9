/*
 * Lists cabinets by number, each with a delete button whose taps reach an OnItemClickListener as
 * the row position. A row is inflated once and then reused, with its child views cached in a
 * ViewHodler stored as the row's tag. The list passed to the constructor is kept and edited in
 * place, and getmList returns that same list.
 */
package com.tormemex.sharepower.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.CabinetBean;
import com.tormemex.sharepower.listener.OnItemClickListener;

import java.util.List;

public class UnbindDeviceItemAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, not a copy; addItem, removeAll and getmList all act on it.
     */
    private List<CabinetBean.CabinetListBean> mList;
    private Context mContext;
    private OnItemClickListener mListener;

    public UnbindDeviceItemAdapter(List<CabinetBean.CabinetListBean> mList, Context mContext, OnItemClickListener mListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.mListener = mListener;
    }


    /**
     * 添加条目
     */
    public void addItem(CabinetBean.CabinetListBean item) {
        // Does not refresh the list; call notifyDataSetChanged afterwards for the new item to
        // appear.
        mList.add(item);
    }

    public List<CabinetBean.CabinetListBean> getmList() {
        return mList;
    }

    /**
     * 移除所有条目
     */
    public void removeAll() {
        mList.clear();
        this.notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // looked up once. A reused row takes those views from its tag instead.
        if (convertView==null){
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_unbind_device, parent, false);
            hodler.deviceNo = convertView.findViewById(R.id.tv_device_no);
            hodler.icon = convertView.findViewById(R.id.iv_icon);
            hodler.owner = convertView.findViewById(R.id.tv_device_owner);
            hodler.hint = convertView.findViewById(R.id.tv_hint);
            hodler.delete = convertView.findViewById(R.id.bnt_delete_device);
            convertView.setTag(hodler);
        }else {
            hodler = (ViewHodler) convertView.getTag();
        }
        hodler.deviceNo.setText(mList.get(position).getCabinetNo());
        // Owner and hint are hidden on every bind, so a reused row never shows them.
        hodler.owner.setVisibility(View.GONE);
        hodler.hint.setVisibility(View.GONE);
        // A new listener is set on each bind so that the captured position matches the row's
        // current index. With a null listener, taps do nothing.
        hodler.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    static final class ViewHodler {
        ImageView icon;
        TextView deviceNo;
        TextView owner;
        TextView hint;
        Button delete;
    }
}
