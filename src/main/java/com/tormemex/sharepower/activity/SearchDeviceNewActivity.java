package com.tormemex.sharepower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.view.CustomBottomDialog;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.adapter.BindDeviceItemAdapter;
import com.tormemex.sharepower.bean.CabinetBean;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the bound cabinets (status 1) by searchKey. Rows act as in BindDeviceFragment: a tap
 * opens the device detail, unbind asks first.
 */
public class SearchDeviceNewActivity extends BaseListUpPushLoadActivity implements OnItemClickListener, BindDeviceItemAdapter.OnUnbindListener {
    private static final int REQUEST_TO_DEVICE_DETAIL = 1;
    private EditText editSearch;
    private BindDeviceItemAdapter mAdapter;
    private CustomBottomDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device_new);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("搜索设备");
        editSearch = (EditText) findViewById(R.id.edit_search);
        ListView lv = (ListView) findViewById(R.id.lv);
        mAdapter = new BindDeviceItemAdapter(new ArrayList<CabinetBean.CabinetListBean>(), this, this, this);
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
        list.add(new RequestParm("status", "1"));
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

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("cabinetNo", mAdapter.getmList().get(position).getCabinetNo());
        bundle.putString("jump_to_device_detail", "3");
        toActivity(REQUEST_TO_DEVICE_DETAIL, DeviceDetailActivity.class, bundle);
    }

    @Override
    public void unbind(final int position) {
        if (mDialog == null) {
            mDialog = new CustomBottomDialog(this, R.layout.layout_custom_unbind_device, R.style.CustomButtonDialog2);
            mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        mDialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                deleteBindDevice(mAdapter.getmList().get(position).getCabinetNo());
            }
        });
        mDialog.show();
    }

    private void deleteBindDevice(String cabinetNo) {
        showProgressDialog();
        List<RequestParm> list = new ArrayList<>();
        list.add(new RequestParm("cabinetNo", cabinetNo));
        WebRequestUtil.getInstance(getApplicationContext()).deleteDevice(list, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean data) {
                hideProgressDialog();
                if (data) {
                    printn("解绑成功");
                    search();
                } else {
                    printn("解绑失败");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns RESULT_OK after a save or an unbind.
        if (requestCode == REQUEST_TO_DEVICE_DETAIL && resultCode == RESULT_OK) {
            search();
        }
    }
}
