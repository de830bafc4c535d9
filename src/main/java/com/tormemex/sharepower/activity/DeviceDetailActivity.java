package com.tormemex.sharepower.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blm.ken_util.datatype.EditTextUtiil;
import com.blm.ken_util.image.ImageContentResolver;
import com.blm.ken_util.info.PhoneUtil;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.save_and_load.FileUtil;
import com.blm.ken_util.save_and_load.sd_card.MySDUtil2;
import com.blm.ken_util.view.CustomBottomDialog;
import com.blm.ken_util.view.MyGridView;
import com.blm.ken_util.view.RoundImageView;
import com.blm.ken_util.web.DownloadImageUtil3;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.merchant.MineMerchantActivity;
import com.tormemex.sharepower.bean.CabinetDetailLineBean;
import com.tormemex.sharepower.bean.MerchantListBean;
import com.tormemex.sharepower.bean.PoiBean;
import com.tormemex.sharepower.bean.TypeBean;
import com.tormemex.sharepower.config.WebConfig;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.AppUtil;
import com.tormemex.sharepower.util.ImageCompressUtils;
import com.tormemex.sharepower.util.amos.MoneyTextWatcher;
import com.tormemex.sharepower.view.MyLinearLayout;
import com.tormemex.sharepower.view.SelectHourMinDialog;
import com.tormemex.sharepower.view.SelectTypeDialog;
import com.tormemex.sharepower.web.FileUpUtil;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备详情: the cabinet of extra cabinetNo (WebConfig.GET_CABINET_DETAIL) and its shop, read only
 * until tv_edit switches to writing; saving goes to MODIFY_SHOP_INFO, tv_delete unbinds the cabinet
 * (DELETE_DEVICE). Both finish with RESULT_OK and no extras.
 */
public class DeviceDetailActivity extends BaseActivity {
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_date_start)
    TextView tvDateStart;
    @BindView(R.id.tv_date_end)
    TextView tvDateEnd;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.tv_merchant)
    TextView tv_merchant;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.gv_price)
    MyGridView gvPrice;
    @BindView(R.id.ll)
    MyLinearLayout ll;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.et_shop_detail)
    EditText etShopDetail;
    @BindView(R.id.et_top_price)
    EditText etTopPrice;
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
    @BindView(R.id.riv)
    RoundImageView riv;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.et_device_owner)
    TextView etDeviceOwner;
    @BindView(R.id.et_device_type)
    TextView et_device_type;
    @BindView(R.id.tv_shop_type)
    TextView tv_shop_type;

    private static final int REQUEST_SELECT_PHOTO = 3;
    private static final int REQUEST_TAKE_PICTURE = 4;
    private static final int REQUEST_CLIP_PHOTO = 5;
    private static final int REQUEST_LOCATION = 6;
    private final String[] datas = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private final List<TypeBean> list = new ArrayList<>();
    private final EditTextUtiil editTextUtiil = new EditTextUtiil();
    private String mCabinetNo;
    private boolean mode = true;   //true表示读，false表示写
    private String takePhotoPath;
    private String clipPhotoPath;
    private String mShopImage;
    private String mLat;
    private String mLon;
    private String mMerchantNo = "";
    private CustomBottomDialog selectImageDialog;
    private CustomBottomDialog unbindDialog;
    private SelectHourMinDialog timeDialog;
    private PoiBean mPoi;
    private boolean isDateStart;
    private boolean isTimeStart;
    private int dataStart;
    private int dataEnd;
    private int timeStart;
    private int timeEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        ButterKnife.bind(this);
        setTitleTxt("设备详情");
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        mCabinetNo = getIntent().getStringExtra("cabinetNo");
        ll.setMode(true);
        editTextUtiil.addSpace(etPhone, 2);
        for (int i = 0; i < datas.length; i++) {
            list.add(new TypeBean(datas[i], (i + 1) + ""));
        }
        new MoneyTextWatcher(etPrice);
        new MoneyTextWatcher(etTopPrice);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode) {
                    mode = false;
                    tvEdit.setText("保存");
                } else if (checkInfo()) {
                    mode = true;
                    tvEdit.setText("编辑");
                    sv.scrollTo(0, 0);
                    uploadThenModify();
                }
                ll.setMode(mode);
            }
        });
        riv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImageDialog();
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
                if (bean == null) {
                    printn("获取设备详情失败");
                    return;
                }
                etDeviceNo.setText(bean.getCabinetNo());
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
                mMerchantNo = bean.getMerchantNo();
                mLat = bean.getShoplatitude();
                mLon = bean.getShopLongitude();
                mShopImage = bean.getShopImg();
                DownloadImageUtil3.getInstance(getApplicationContext()).setImage(riv, mShopImage);
                etPrice.setText(bean.getRentHoursList().isEmpty() ? "" : bean.getRentHoursList().get(0).getAmount());
                etTopPrice.setText(bean.getMaxRent() + "");
                // businessHours reads like "周一-周五_09:00-18:00".
                String[] parts = bean.getBusinessHours().split("_");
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

    private void setDate(boolean start, String day) {
        int index = Arrays.asList(datas).indexOf(day) + 1;
        (start ? tvDateStart : tvDateEnd).setText(day);
        if (start) {
            dataStart = index;
        } else {
            dataEnd = index;
        }
    }

    private void setTime(boolean start, String time) {
        String[] hm = time.split(":");
        if (hm.length != 2) {
            return;
        }
        int seconds = Integer.parseInt(hm[0]) * 3600 + Integer.parseInt(hm[1]) * 60;
        (start ? tvTimeStart : tvTimeEnd).setText(time);
        if (start) {
            timeStart = seconds;
        } else {
            timeEnd = seconds;
        }
    }

    @OnClick({R.id.tv_area, R.id.tv_date_start, R.id.tv_date_end, R.id.tv_time_start, R.id.tv_time_end,
            R.id.tv_merchant, R.id.tv_delete, R.id.tv_shop_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_area:
                toSelectAddress();
                break;
            case R.id.tv_date_start:
            case R.id.tv_date_end:
                isDateStart = view.getId() == R.id.tv_date_start;
                showSelectTypeDialog();
                break;
            case R.id.tv_time_start:
            case R.id.tv_time_end:
                isTimeStart = view.getId() == R.id.tv_time_start;
                showHourMinDialog();
                break;
            case R.id.tv_merchant:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCheck", true);
                toActivity(12345, MineMerchantActivity.class, bundle);
                break;
            case R.id.tv_delete:
                showUnbindDialog();
                break;
            case R.id.tv_shop_type:
                break;
        }
    }

    private void showUnbindDialog() {
        if (unbindDialog == null) {
            unbindDialog = new CustomBottomDialog(this, R.layout.layout_custom_unbind_device, R.style.CustomButtonDialog2);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    private void showSelectTypeDialog() {
        SelectTypeDialog typeDialog = new SelectTypeDialog(this);
        typeDialog.setList(list);
        typeDialog.setOnTypeSelectListener(new SelectTypeDialog.OnTypeSelectListener() {
            @Override
            public void selectesType(String name, String sort, String id, boolean check) {
                setDate(isDateStart, name);
            }
        });
        typeDialog.show();
    }

    private void showHourMinDialog() {
        if (timeDialog == null) {
            timeDialog = new SelectHourMinDialog(this);
            timeDialog.setDialogTitle("");
            timeDialog.setOnYearMonthSelectListener(new SelectHourMinDialog.OnYearMonthSelectListener() {
                @Override
                public void selectesYearMonth(String hour, String min) {
                    setTime(isTimeStart, hour + ":" + ("24".equals(hour) ? "00" : min));
                }
            });
        }
        String[] hm = (isTimeStart ? tvTimeStart : tvTimeEnd).getText().toString().split(":");
        timeDialog.setYearMonth(hm[0], hm.length > 1 ? hm[1] : "00");
        timeDialog.show();
    }

    private void toSelectAddress() {
        if (!((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            printn("系统检测到未开启GPS定位服务,请开启");
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100);
        } else if (!AppUtil.checkCameraPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            Bundle bundle = new Bundle();
            if (mPoi != null) {
                bundle.putSerializable("device_area", mPoi);
            }
            toActivity(1, AddAddressActivity.class, bundle);
        }
    }

    private void showSelectImageDialog() {
        if (selectImageDialog == null) {
            selectImageDialog = new CustomBottomDialog(this, R.layout.bottom_dailog_select_image, R.style.CustomButtonDialog2);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImageDialog.dismiss();
                    if (v.getId() == R.id.tv_album) {
                        toSelectImageNew();
                    } else if (v.getId() == R.id.tv_photo) {
                        toTakePicture();
                    } else if (v.getId() == R.id.tv_delete) {
                        takePhotoPath = null;
                        clipPhotoPath = null;
                        mShopImage = null;
                        riv.setImageResource(R.drawable.select_image_background);
                    }
                }
            };
            for (int id : new int[]{R.id.tv_cancel, R.id.tv_album, R.id.tv_photo, R.id.tv_delete}) {
                selectImageDialog.findViewById(id).setOnClickListener(listener);
            }
            ((TextView) selectImageDialog.findViewById(R.id.tv_delete)).setText("删除");
        }
        selectImageDialog.show();
    }

    private void toSelectImageNew() {
        if (AppUtil.checkCameraPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            toActivity(REQUEST_SELECT_PHOTO, SelectPhotoActivity.class);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SELECT_PHOTO);
        }
    }

    private void toTakePicture() {
        if (AppUtil.checkCameraPermission(this, Manifest.permission.CAMERA)
                && AppUtil.checkCameraPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && AppUtil.checkCameraPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File file = MySDUtil2.getFile(MySDUtil2.getSDPath("SharePower/Picture"), System.currentTimeMillis() + ".jpeg");
            takePhotoPath = file.getPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(file));
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_TAKE_PICTURE);
        }
    }

    private Uri uriOf(File file) {
        return Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }

    private void toClipPhoto() {
        File file = MySDUtil2.getFile(Environment.getExternalStorageDirectory().toString() + "/nick_image", "clip_cache.jpeg");
        clipPhotoPath = file.getPath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uriOf(new File(takePhotoPath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 750);
        intent.putExtra("aspectY", 460);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 460);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CLIP_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            AppStore.showCameraPermissionDialog(this);
        } else if (requestCode == REQUEST_SELECT_PHOTO) {
            toSelectImageNew();
        } else if (requestCode == REQUEST_TAKE_PICTURE) {
            toTakePicture();
        } else if (requestCode == REQUEST_LOCATION) {
            toSelectAddress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1 && data != null && data.getExtras() != null) {
            mPoi = (PoiBean) data.getExtras().getSerializable("device_area");
            tvArea.setText(mPoi.getTitle());
            etAddress.setText(mPoi.getAddress());
        } else if (requestCode == 12345 && data != null && data.getExtras() != null) {
            MerchantListBean merchant = (MerchantListBean) data.getExtras().getSerializable("merchant");
            mMerchantNo = merchant.getMerchantNo();
            tv_merchant.setText(merchant.getName());
        } else if (requestCode == REQUEST_SELECT_PHOTO) {
            takePhotoPath = data.getStringExtra("String");
            if (!TextUtils.isEmpty(takePhotoPath)) {
                toClipPhoto();
            }
        } else if (requestCode == REQUEST_TAKE_PICTURE) {
            ImageContentResolver.getInstance(getApplicationContext()).scanMedia(takePhotoPath, null);
            toClipPhoto();
        } else if (requestCode == REQUEST_CLIP_PHOTO) {
            Bitmap bitmap = BitmapFactory.decodeFile(clipPhotoPath);
            riv.setImageBitmap(bitmap);
        }
    }

    private boolean isEmpty(TextView view, String msg) {
        boolean empty = TextUtils.isEmpty(view.getText().toString());
        if (empty) {
            printn(msg);
        }
        return empty;
    }

    private boolean checkInfo() {
        if (isEmpty(etShopName, "请输入商户名称") || isEmpty(tvArea, "请选择店铺所在区域") || isEmpty(etAddress, "请输入详细地址")
                || isEmpty(tvDateStart, "请输入营业开始日期") || isEmpty(tvDateEnd, "请输入营业结束日期")) {
            return false;
        }
        if (dataStart > dataEnd) {
            printn("开始营业日期不能大于结束营业日期");
            return false;
        }
        if (isEmpty(tvTimeStart, "请输入营业开始时间") || isEmpty(tvTimeEnd, "请输入营业结束时间")) {
            return false;
        }
        if (timeStart >= timeEnd) {
            printn("开始营业时间不能大于或等于结束营业时间");
            return false;
        }
        if (isEmpty(etPhone, "请输入联系电话")) {
            return false;
        }
        if (!PhoneUtil.checkPhone(editTextUtiil.removeSpace(etPhone.getText().toString()))) {
            printn("请输入正确的联系电话");
            return false;
        }
        if (TextUtils.isEmpty(takePhotoPath) && TextUtils.isEmpty(mShopImage) && TextUtils.isEmpty(clipPhotoPath)) {
            printn("请选择图片");
            return false;
        }
        return !isEmpty(etShopDetail, "请输入商户简介") && !isEmpty(etPrice, "请设置租金");
    }

    /**
     * A new crop is uploaded first; without one the shop image stays as it is.
     */
    private void uploadThenModify() {
        if (TextUtils.isEmpty(clipPhotoPath)) {
            modifyShopInfo(null);
            return;
        }
        showProgressDialog("图片上传中...");
        new Thread() {
            @Override
            public void run() {
                String imageType = FileUtil.getFileType(clipPhotoPath);
                String savePath = MySDUtil2.getSDPath("SharePower/Picture") + File.separator + "shopLogo" + imageType;
                boolean compressed = ImageCompressUtils.compressImage(imageType, clipPhotoPath, savePath, 0, 0);
                final String imageUrl = new FileUpUtil().ossUpload(compressed ? savePath : clipPhotoPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        if (TextUtils.isEmpty(imageUrl)) {
                            printn("图片上传失败");
                        } else {
                            modifyShopInfo(imageUrl);
                        }
                    }
                });
            }
        }.start();
    }

    private void modifyShopInfo(String imageUrl) {
        showProgressDialog();
        List<RequestParm> params = new ArrayList<>();
        params.add(new RequestParm(WebConfig.CABINET_NO, mCabinetNo));
        params.add(new RequestParm(WebConfig.SHOP_NAME, etShopName.getText().toString()));
        params.add(new RequestParm(WebConfig.SHOP_REGION, tvArea.getText().toString()));
        params.add(new RequestParm(WebConfig.SHOP_ADDRESS, etAddress.getText().toString()));
        params.add(new RequestParm(WebConfig.BUSINESS_START_DATE, tvDateStart.getText().toString()));
        params.add(new RequestParm(WebConfig.BUSINESS_END_DATE, tvDateEnd.getText().toString()));
        params.add(new RequestParm(WebConfig.BUSINESS_STAR_TIME, tvTimeStart.getText().toString()));
        params.add(new RequestParm(WebConfig.BUSINESS_END_TIME, tvTimeEnd.getText().toString()));
        params.add(new RequestParm(WebConfig.SHOP_PHONE, editTextUtiil.removeSpace(etPhone.getText().toString())));
        if (!TextUtils.isEmpty(imageUrl)) {
            params.add(new RequestParm(WebConfig.SHOP_IMG, imageUrl));
        }
        params.add(new RequestParm(WebConfig.SHOP_LATITUDE, mPoi != null ? mPoi.getLat() + "" : mLat));
        params.add(new RequestParm(WebConfig.SHOP_LONGITUDE, mPoi != null ? mPoi.getLon() + "" : mLon));
        params.add(new RequestParm(WebConfig.SHOP_DESC, etShopDetail.getText().toString()));
        params.add(new RequestParm(WebConfig.RENT_HOURS, "1"));
        params.add(new RequestParm("rentHoursList", BindDeviceActivity.rentHoursList(etPrice.getText().toString())));
        params.add(new RequestParm(WebConfig.MAX_RENT, etTopPrice.getText().toString()));
        params.add(new RequestParm("merchantNo", mMerchantNo));
        WebRequestUtil.getInstance(getApplicationContext()).modifyShopInfo(params, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean isSuccess) {
                hideProgressDialog();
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
