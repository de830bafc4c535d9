/*
 * Takes a scanned code, cuts the cabinet number out of it and shows that number. The add button
 * first asks the server whether the number is valid, and only then adds the cabinet, optionally to
 * a given shop. One progress dialog stays up across both requests.
 */
package com.tormemex.sharepower.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备: extra device_no is the scanned text, which holds ConfigServer.SCAN_CABINET_URL followed by
 * the cabinet number. The number is checked, then added (to the shop of extra shopId when extra
 * isLine is set). Finishes with RESULT_OK and no extras, because the callers share the request code
 * of their scan result.
 */
public class AddDeviceActivity extends BaseActivity {
    /**
     * Stays empty unless the scan held the URL prefix; an empty number is still sent to the check.
     */
    private String mCabinetNo = "";
    private boolean isLine;
    private String mShopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("添加设备");
        String deviceNo = getIntent().getStringExtra("device_no");
        // Everything after the first occurrence of the prefix is taken as the number. For example,
        // the prefix followed by 8800123 gives 8800123.
        if (deviceNo != null && deviceNo.contains(ConfigServer.SCAN_CABINET_URL)) {
            mCabinetNo = deviceNo.substring(deviceNo.indexOf(ConfigServer.SCAN_CABINET_URL) + ConfigServer.SCAN_CABINET_URL.length());
        }
        // shopId is always read, but addCabinet sends it only when isLine is true.
        isLine = getIntent().getBooleanExtra("isLine", false);
        mShopId = getIntent().getStringExtra("shopId");
        ((TextView) findViewById(R.id.tv_device_no)).setText(mCabinetNo);
        findViewById(R.id.bnt_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDeviceNo();
            }
        });
    }

    private void checkDeviceNo() {
        showProgressDialog();
        List<RequestParm> list = new ArrayList<>();
        list.add(new RequestParm("cabinetNo", mCabinetNo));
        WebRequestUtil.getInstance(getApplicationContext()).checkDeviceNo(list, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean data) {
                // Chains into addCabinet while the dialog is still showing; the dialog is hidden
                // here only when the check fails.
                if (data) {
                    addCabinet();
                } else {
                    hideProgressDialog();
                    printn("设备编号验证失败");
                }
            }
        });
    }

    private void addCabinet() {
        List<RequestParm> list = new ArrayList<>();
        list.add(new RequestParm("cabinetNo", mCabinetNo));
        if (isLine) {
            list.add(new RequestParm("shopId", mShopId));
        }
        WebRequestUtil.getInstance(getApplicationContext()).addCabinet(list, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean data) {
                // The dialog is hidden before either outcome, so a failed add leaves the screen
                // usable for another try.
                hideProgressDialog();
                if (data) {
                    printn("添加成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    printn("添加失败");
                }
            }
        });
    }
}
