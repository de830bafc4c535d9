package com.tormemex.sharepower.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
    private final ArrayList<IncomeBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("收益明细");
        final BaseAdapter adapter = new BaseAdapter() {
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
                    convertView = LayoutInflater.from(IncomeActivity.this).inflate(R.layout.item_income, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.tv_time)).setText(mList.get(position).getCreateTime());
                ((TextView) convertView.findViewById(R.id.tv_amount)).setText(mList.get(position).getAmount());
                return convertView;
            }
        };
        final ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        showProgressDialog();
        WebRequestUtil.getInstance(getApplicationContext()).getIncomeList(new ArrayList<RequestParm>(), new ResultCallback<ArrayList<IncomeBean>>() {
            @Override
            public void getResult(ArrayList<IncomeBean> data) {
                hideProgressDialog();
                if (data != null) {
                    mList.addAll(data);
                    adapter.notifyDataSetChanged();
                }
                lv.setEmptyView(findViewById(R.id.tv_no_data));
            }
        });
    }
}
