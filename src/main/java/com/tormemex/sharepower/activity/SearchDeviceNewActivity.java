/*
 * Search results for bound cabinets. A row tap opens DeviceDetailActivity; a row's unbind action
 * asks in a bottom dialog before calling deleteDevice. Either a successful unbind here or
 * RESULT_OK from the detail screen re-runs search(), so the list is reloaded after any change.
 * mList and search() are inherited from BaseSearchDeviceActivity.
 */
package com.tormemex.sharepower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.blm.ken_util.view.CustomBottomDialog;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.adapter.BindDeviceItemAdapter;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the bound cabinets (status 1) by searchKey. Rows act as in BindDeviceFragment: a tap
 * opens the device detail, unbind asks first.
 */
public class SearchDeviceNewActivity extends BaseSearchDeviceActivity implements OnItemClickListener, BindDeviceItemAdapter.OnUnbindListener {
    private static final int REQUEST_TO_DEVICE_DETAIL = 1;
    private CustomBottomDialog mDialog;

    public SearchDeviceNewActivity() {
        super("1");
    }

    @Override
    BaseAdapter createAdapter() {
        // The adapter calls back into this activity, which implements both OnItemClickListener and
        // OnUnbindListener.
        return new BindDeviceItemAdapter(mList, this, this, this);
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("cabinetNo", mList.get(position).getCabinetNo());
        bundle.putString("jump_to_device_detail", "3");
        toActivity(REQUEST_TO_DEVICE_DETAIL, DeviceDetailActivity.class, bundle);
    }

    @Override
    public void unbind(final int position) {
        // The dialog and its cancel listener are created once and reused.
        if (mDialog == null) {
            mDialog = new CustomBottomDialog(this, R.layout.layout_custom_unbind_device, R.style.CustomButtonDialog2);
            mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        // The confirm listener is replaced on every call so it holds the current position. A
        // listener made only once would keep unbinding the first row tapped.
        mDialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // position indexes mList as it stands when the user confirms.
                deleteBindDevice(mList.get(position).getCabinetNo());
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
                    // Reloads the results from the server after the change.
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
