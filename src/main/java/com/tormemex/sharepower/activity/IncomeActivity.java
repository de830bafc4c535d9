/*
 * Shows the user's income records in a list filled by a single request made in onCreate. The
 * adapter wraps mList itself, so the callback appends to mList and notifies the adapter instead of
 * building a new one.
 */
package com.tormemex.sharepower.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amos.modulecommon.adapter.ListViewBaseAdapter;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.IncomeBean;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;

/**
 * 收益明细: lists wallet/income, one row per income with its time and amount.
 */
public class IncomeActivity extends BaseActivity {
    /**
     * Backing list read by the adapter; each change needs notifyDataSetChanged afterwards.
     */
    private final ArrayList<IncomeBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        setTranslucentNavigation();
        // Sizes the top spacer to the status bar height so the title sits below the translucent
        // bar.
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("收益明细");
        final ListViewBaseAdapter<IncomeBean> adapter = new ListViewBaseAdapter<IncomeBean>(this, mList) {
            @Override
            public int getContentViewId() {
                return R.layout.item_income;
            }

            @Override
            public View getItemView(int position, View convertView, ViewHolder holder) {
                ((TextView) holder.getView(R.id.tv_time)).setText(dataList.get(position).getCreateTime());
                ((TextView) holder.getView(R.id.tv_amount)).setText(dataList.get(position).getAmount());
                return convertView;
            }
        };
        final ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        showProgressDialog();
        // Sent with an empty parameter list.
        WebRequestUtil.getInstance(getApplicationContext()).getIncomeList(new ArrayList<RequestParm>(), new ResultCallback<ArrayList<IncomeBean>>() {
            @Override
            public void getResult(ArrayList<IncomeBean> data) {
                hideProgressDialog();
                // A null result adds nothing.
                if (data != null) {
                    mList.addAll(data);
                    adapter.notifyDataSetChanged();
                }
                // The empty view is attached only after the reply, so the no-data label cannot
                // show while the list is still loading.
                lv.setEmptyView(findViewById(R.id.tv_no_data));
            }
        });
    }
}
