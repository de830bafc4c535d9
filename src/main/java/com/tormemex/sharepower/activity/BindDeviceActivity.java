/*
 * Collects a shop form for one cabinet, uploads the shop image, then posts the form to bind the
 * cabinet. The bind button runs checkInfo, then uploadShopImage, and the upload callback starts
 * bindCabinet with the returned URL. Every other listed view goes to the inherited form handling.
 * The form state this screen reads (mPoi, the picked days and hours, the crop) is inherited and is
 * only read when the request is built.
 */
package com.tormemex.sharepower.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.config.WebConfig;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.List;

/**
 * 绑定设备: the shop of the activated cabinet (extra cabinetNo), with the pickers of
 * AddShopInfoActivity, sent to WebConfig.BIND_CABINEY. Finishes with RESULT_OK and no extras,
 * because the caller shares the request code of its scan result.
 */
public class BindDeviceActivity extends BaseShopFormActivity {

    public BindDeviceActivity() {
        // Both arguments go to BaseShopFormActivity; this class does not read them again.
        super("系统检测到未开启GPS定位服务", 1315);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        initShopForm("绑定设备");
        // Defaults the business days to datas[0] through datas[6] and the hours to 09:00–18:00, so
        // an untouched form still sends a full business period.
        setDate(true, datas[0]);
        setDate(false, datas[6]);
        setTime(true, "09:00");
        setTime(false, "18:00");
    }

    @OnClick({R.id.tv_area, R.id.tv_date_start, R.id.tv_date_end, R.id.tv_time_start, R.id.tv_time_end,
            R.id.tv_merchant, R.id.tv_shop_type, R.id.bnt_add_device})
    @Override
    public void onViewClicked(View view) {
        // Only the bind button is handled here. The upload must finish first so the bind request
        // can carry the image URL. Nothing is sent when checkInfo fails.
        if (view.getId() == R.id.bnt_add_device) {
            if (checkInfo()) {
                uploadShopImage("图片上传中", 1000, new ResultCallback<String>() {
                    @Override
                    public void getResult(String imageUrl) {
                        bindCabinet(imageUrl);
                    }
                });
            }
        } else {
            super.onViewClicked(view);
        }
    }

    private void bindCabinet(String imageUrl) {
        showProgressDialog();
        List<RequestParm> params = shopParams(imageUrl);
        // Coordinates go out only after a location has been picked into mPoi; otherwise the
        // request has no latitude or longitude.
        if (mPoi != null) {
            params.add(new RequestParm(WebConfig.SHOP_LATITUDE, mPoi.getLat() + ""));
            params.add(new RequestParm(WebConfig.SHOP_LONGITUDE, mPoi.getLon() + ""));
        }
        addRentParams(params);
        WebRequestUtil.getInstance(getApplicationContext()).bindCabinet(params, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean isSuccess) {
                hideProgressDialog();
                if (isSuccess) {
                    printn("绑定成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On failure the screen stays open with the form as entered, so the user can
                    // press bind again.
                    printn("绑定失败");
                }
            }
        });
    }
}
