package com.tormemex.sharepower.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.adapter.UnbindDeviceItemAdapter;
import com.tormemex.sharepower.bean.CabinetBean;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the unbound cabinets (status 0) by searchKey. A row's delete button acts as in
 * UnbindDeviceFragment.
 */
public class SearchDeviceNewUnBindActivity extends BaseListUpPushLoadActivity implements OnItemClickListener {
    private EditText editSearch;
    private UnbindDeviceItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device_new);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("搜索设备");
        editSearch = (EditText) findViewById(R.id.edit_search);
        ListView lv = (ListView) findViewById(R.id.lv);
        mAdapter = new UnbindDeviceItemAdapter(new ArrayList<CabinetBean.CabinetListBean>(), this, this);
        initUpPush(lv);
        lv.setAdapter(mAdapter);
        initParameter();
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        hideKeyboard();
        initParameter();
        getDeviceList();
    }

    private void getDeviceList() {
        if (loadNow) {
            return;
        }
        setLoadingCase(1);
        List<RequestParm> list = new ArrayList<>();
        list.add(new RequestParm("status", "0"));
        list.add(new RequestParm("limit", pageSize + ""));
        list.add(new RequestParm("page", loadPage + ""));
        list.add(new RequestParm("cabinetType", "0"));
        list.add(new RequestParm("searchKey", editSearch.getText().toString()));
        WebRequestUtil.getInstance(getApplicationContext()).getCabinetList(list, new ResultCallback<CabinetBean>() {
            @Override
            public void getResult(CabinetBean data) {
                setLoadingCase(0);
                if (data != null && data.getCabinetList().size() > 0) {
                    loadPage += 1;
                    for (CabinetBean.CabinetListBean abt : data.getCabinetList()) {
                        mAdapter.addItem(abt);
                    }
                    mAdapter.notifyDataSetChanged();
                    if (data.getCabinetList().size() < 10) {
                        setLoadingCase(2);
                    }
                } else if (loadPage > 1) {
                    setLoadingCase(2);
                }
                setIsNoData(mAdapter.getCount() == 0);
            }
        });
    }

    @Override
    protected void initParameter() {
        super.initParameter();
        if (mAdapter != null) {
            mAdapter.removeAll();
        }
    }

    @Override
    protected void onUpPushLoad() {
        getDeviceList();
    }

    /**
     * The delete button of a row.
     */
    @Override
    public void onItemClick(int position) {
        showProgressDialog();
        List<RequestParm> list = new ArrayList<>();
        list.add(new RequestParm("cabinetNo", mAdapter.getmList().get(position).getCabinetNo()));
        WebRequestUtil.getInstance(getApplicationContext()).deleteUnbindDevice(list, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean data) {
                hideProgressDialog();
                if (data) {
                    printn("删除成功");
                    search();
                } else {
                    printn("删除失败");
                }
            }
        });
    }
}
