/*
 * Loads one cabinet's detail into the inherited shop form and lets the user switch between viewing
 * and editing. From there the user either saves shop changes or unbinds the cabinet.
 * getDeviceDetail runs once from onCreate. It fills the visible fields and also the state a later
 * save reuses: the merchant number, the stored coordinates and the shop image. The edit button
 * flips mode and the layout's read-only state together; a second press validates, uploads any new
 * crop, then sends the change. Unbinding goes through a confirm dialog that is built once and
 * reused.
 */
package com.tormemex.sharepower.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blm.ken_util.view.CustomBottomDialog;
import com.blm.ken_util.web.DownloadImageUtil3;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.CabinetDetailLineBean;
import com.tormemex.sharepower.config.WebConfig;
import com.tormemex.sharepower.view.MyLinearLayout;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备详情: the cabinet of extra cabinetNo (WebConfig.GET_CABINET_DETAIL) and its shop, read only
 * until tv_edit switches to writing; saving goes to MODIFY_SHOP_INFO, tv_delete unbinds the cabinet
 * (DELETE_DEVICE). Both finish with RESULT_OK and no extras.
 */
public class DeviceDetailActivity extends BaseShopFormActivity {
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.ll)
    MyLinearLayout ll;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.et_device_no)
    TextView etDeviceNo;
    @BindView(R.id.et_device_status)
    TextView etDeviceStatus;
    @BindView(R.id.tv_device_total)
    TextView tvDeviceTotal;
    @BindView(R.id.tv_device_left)
    TextView tvDeviceLeft;
    @BindView(R.id.tv_device_has_render)
    TextView tvDeviceHasRender;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.et_device_owner)
    TextView etDeviceOwner;
    @BindView(R.id.et_device_type)
    TextView et_device_type;

    private boolean mode = true;   //true表示读，false表示写
    /**
     * Coordinates as returned by the detail request. modifyShopInfo falls back to them when no new
     * location was picked, so an edit that does not move the shop keeps its old position.
     */
    private String mLat;
    private String mLon;
    /**
     * Created on the first unbind tap and kept, so its two button listeners are attached only
     * once.
     */
    private CustomBottomDialog unbindDialog;

    public DeviceDetailActivity() {
        super("系统检测到未开启GPS定位服务,请开启", 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        initShopForm("设备详情");
        // The form starts read only, matching the initial mode of true.
        ll.setMode(true);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press only unlocks the form. The second press saves; if checkInfo
                // fails, mode stays false and the form stays editable for correction.
                if (mode) {
                    mode = false;
                    tvEdit.setText("保存");
                } else if (checkInfo()) {
                    mode = true;
                    tvEdit.setText("编辑");
                    sv.scrollTo(0, 0);
                    uploadThenModify();
                }
                // Runs on every press, so the layout always follows the flag: it locks after a
                // passed check and stays writable after a failed one.
                ll.setMode(mode);
            }
        });
        getDeviceDetail();
    }

    private void getDeviceDetail() {
        showProgressDialog();
        List<RequestParm> params = new ArrayList<>();
        params.add(new RequestParm(WebConfig.CABINET_NO, mCabinetNo));
        WebRequestUtil.getInstance(getApplicationContext()).getCabinetDetail(params, new ResultCallback<CabinetDetailLineBean>() {
            @Override
            public void getResult(CabinetDetailLineBean bean) {
                hideProgressDialog();
                // A null bean means the request failed; every field keeps its layout value and
                // mLat/mLon stay null.
                if (bean == null) {
                    printn("获取设备详情失败");
                    return;
                }
                etDeviceNo.setText(bean.getCabinetNo());
                // useStatus "0" shows as online; any other value, including null, shows as
                // offline.
                etDeviceStatus.setText("0".equals(bean.getUseStatus()) ? "在线" : "离线");
                tvDeviceTotal.setText(bean.getPowerCount());
                tvDeviceLeft.setText(bean.getAvailableCount());
                tvDeviceHasRender.setText(bean.getLentCount());
                etDeviceOwner.setText(bean.getDeviceOwner());
                etShopName.setText(bean.getShopName());
                tvArea.setText(bean.getShopArea());
                etAddress.setText(bean.getShopAddress());
                etPhone.setText(bean.getShopPhone());
                etShopDetail.setText(bean.getShopDesc());
                tv_merchant.setText(bean.getMerchantName());
                // These values are not only shown. mLat and mLon become the fallback coordinates
                // for a save, and the merchant number and image go into the inherited form state.
                mMerchantNo = bean.getMerchantNo();
                mLat = bean.getShoplatitude();
                mLon = bean.getShopLongitude();
                mShopImage = bean.getShopImg();
                DownloadImageUtil3.getInstance(getApplicationContext()).setImage(riv, mShopImage);
                // Only the first rent-hours entry's amount fills the price field; an empty list
                // leaves it blank.
                etPrice.setText(bean.getRentHoursList().isEmpty() ? "" : bean.getRentHoursList().get(0).getAmount());
                etTopPrice.setText(bean.getMaxRent() + "");
                // businessHours reads like "周一-周五_09:00-18:00".
                String[] parts = bean.getBusinessHours().split("_");
                // Worked case: "周一-周五_09:00-18:00" gives days 周一 and 周五 and times 09:00 and 18:00.
                // Any other shape, such as a missing underscore or an extra dash, leaves the
                // pickers unchanged.
                if (parts.length == 2) {
                    String[] days = parts[0].split("-");
                    String[] times = parts[1].split("-");
                    if (days.length == 2) {
                        setDate(true, days[0]);
                        setDate(false, days[1]);
                    }
                    if (times.length == 2) {
                        setTime(true, times[0]);
                        setTime(false, times[1]);
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_area, R.id.tv_date_start, R.id.tv_date_end, R.id.tv_time_start, R.id.tv_time_end,
            R.id.tv_merchant, R.id.tv_delete, R.id.tv_shop_type})
    @Override
    public void onViewClicked(View view) {
        // Only the unbind label is handled here; the other listed views go to the inherited form
        // handling.
        if (view.getId() == R.id.tv_delete) {
            showUnbindDialog();
        } else {
            super.onViewClicked(view);
        }
    }

    private void showUnbindDialog() {
        if (unbindDialog == null) {
            unbindDialog = new CustomBottomDialog(this, R.layout.layout_custom_unbind_device, R.style.CustomButtonDialog2);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either button closes the dialog; only tv_sure goes on to unbind.
                    unbindDialog.dismiss();
                    if (v.getId() == R.id.tv_sure) {
                        deleteDevice();
                    }
                }
            };
            unbindDialog.findViewById(R.id.tv_cancel).setOnClickListener(listener);
            unbindDialog.findViewById(R.id.tv_sure).setOnClickListener(listener);
        }
        unbindDialog.show();
    }

    private void deleteDevice() {
        showProgressDialog();
        List<RequestParm> params = new ArrayList<>();
        params.add(new RequestParm(WebConfig.CABINET_NO, mCabinetNo));
        WebRequestUtil.getInstance(getApplicationContext()).deleteDevice(params, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean isSuccess) {
                hideProgressDialog();
                if (isSuccess) {
                    printn("解绑成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    printn("解绑失败");
                }
            }
        });
    }

    /**
     * A new crop is uploaded first; without one the shop image stays as it is.
     */
    private void uploadThenModify() {
        // With no new crop, null is passed as the image URL and nothing is uploaded.
        if (TextUtils.isEmpty(clipPhotoPath)) {
            modifyShopInfo(null);
            return;
        }
        // The upload callback leads straight into the save, so the request carries the new image
        // URL.
        uploadShopImage("图片上传中...", 0, new ResultCallback<String>() {
            @Override
            public void getResult(String imageUrl) {
                modifyShopInfo(imageUrl);
            }
        });
    }

    private void modifyShopInfo(String imageUrl) {
        showProgressDialog();
        List<RequestParm> params = shopParams(imageUrl);
        // A freshly picked location wins over the stored one. With no pick, the values from
        // getDeviceDetail are sent.
        params.add(new RequestParm(WebConfig.SHOP_LATITUDE, mPoi != null ? mPoi.getLat() + "" : mLat));
        params.add(new RequestParm(WebConfig.SHOP_LONGITUDE, mPoi != null ? mPoi.getLon() + "" : mLon));
        addRentParams(params);
        WebRequestUtil.getInstance(getApplicationContext()).modifyShopInfo(params, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean isSuccess) {
                hideProgressDialog();
                // Success closes the screen so the opener can refresh. On failure the edits stay
                // in the fields, but the form is already back in read mode.
                if (isSuccess) {
                    printn("修改成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    printn("修改失败");
                }
            }
        });
    }
}
