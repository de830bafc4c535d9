/*
 * Android screen that gathers a new shop's details for a cabinet and sends them to the server. On
 * creation it restores the photo paths, binds the views, sets default business days and hours, and
 * asks the server for the default rental-hour rows, which it inflates into view_hours. The shop
 * image goes through a permission check, the camera or a gallery screen, and then a system crop
 * whose output path becomes clipPhotoPath. Submitting checks every field, compresses and uploads
 * the cropped image on a background thread, and the handler then posts the shop form with the
 * returned image URL. The address and merchant come back from other screens through
 * onActivityResult.
 */
package com.tormemex.sharepower.activity.powerline;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amos.modulecommon.utils.IntentUtil;
import com.blm.ken_util.datatype.EditTextUtiil;
import com.blm.ken_util.image.ImageContentResolver;
import com.blm.ken_util.info.Li;
import com.blm.ken_util.info.PhoneUtil;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.save_and_load.FileUtil;
import com.blm.ken_util.save_and_load.sd_card.MySDUtil2;
import com.blm.ken_util.view.CustomBottomDialog;
import com.blm.ken_util.view.RoundImageView;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.AddAddressActivity;
import com.tormemex.sharepower.activity.BaseActivity;
import com.tormemex.sharepower.activity.SelectPhotoActivity;
import com.tormemex.sharepower.activity.merchant.MineMerchantActivity;
import com.tormemex.sharepower.bean.MerchantListBean;
import com.tormemex.sharepower.bean.PoiBean;
import com.tormemex.sharepower.bean.TypeBean;
import com.tormemex.sharepower.config.Constant;
import com.tormemex.sharepower.listener.OnItemClickListener;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.AppUtil;
import com.tormemex.sharepower.util.ImageCompressUtils;
import com.tormemex.sharepower.util.amos.MoneyTextWatcher;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;
import com.tormemex.sharepower.view.SelectHourMinDialog;
import com.tormemex.sharepower.view.SelectTypeDialog;
import com.tormemex.sharepower.web.FileUpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddShopInfoActivity extends BaseActivity implements OnItemClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    @BindView(R.id.riv)
    RoundImageView riv;
    @BindView(R.id.tv_merchant)
    TextView tv_merchant;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_hour1)
    EditText et_hour1;
    @BindView(R.id.et_hour2)
    EditText et_hour2;
    @BindView(R.id.et_hour3)
    EditText et_hour3;
    @BindView(R.id.et_price1)
    EditText et_price1;
    @BindView(R.id.et_price2)
    EditText et_price2;
    @BindView(R.id.et_price3)
    EditText et_price3;
    @BindView(R.id.tv_date_start)
    TextView tvDateStart;
    @BindView(R.id.tv_date_end)
    TextView tvDateEnd;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.et_shop_detail)
    EditText etShopDetail;

    /**
     * Request codes. The select-address code is used only for the location permission request.
     * Select-photo and take-picture each serve both the permission request and the activity
     * started afterwards. Clip-photo carries the crop screen's result.
     */
    private static final int REQUEST_SELECT_ADDRESS = 5;
    private static final int REQUEST_SELECT_PHOTO = 3;
    private static final int REQUEST_TAKE_PICTURE = 4;
    private static final int REQUEST_CLIP_PHOTO = 5;

    /**
     * Bundle keys under which onSaveInstanceState stores the two photo paths and setSavedInfo
     * reads them back.
     */
    private static final String INSTANCE_CLIP_PHOTO_PATH = "ClipPhotoPath";
    private static final String INSTANCE_TAKE_PHOTO_PATH = "TakePhotoPath";
    /**
     * Weekday labels from Monday to Sunday; init turns index i into a TypeBean with sort value i +
     * 1, so Monday is 1 and Sunday is 7.
     */
    private String[] datas = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private List<TypeBean> list;

    private String mDeviceNo;
    /**
     * Path of the image to be cropped: either the camera's output file or the path returned by the
     * gallery screen.
     */
    private String takePhotoPath;
    private String clipPhotoPath;//裁剪后的图片路径
    private String shownClipPhotoPath;//裁剪前已显示的图片路径

    private CustomBottomDialog selectImageDialog;
    private FileUpUtil mFillUpUtil;
    private EditTextUtiil editTextUtiil;
    private PoiBean mPoi;
    private SelectHourMinDialog timeDialog;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                hideProgressDialog();
                if (msg.what == 1) {
                    Li.i("图片上传成功");
                    mImageUrl = (String) msg.obj;
                    // The shop form is sent only after the image URL is known, because it includes
                    // shopImg.
                    updateShopInfo();
                } else {
                    printn("图片上传失败");
                }

            }
        }
    };
    private String mImageUrl;
    /**
     * Says which field the shared time dialog writes to: true for the start time, false for the
     * end time.
     */
    private boolean isTimeStart;
    /**
     * Says which field the shared weekday dialog writes to: true for the start day, false for the
     * end day.
     */
    private boolean isDateStart;
    /**
     * Business days as sort values from 1 (Monday) to 7 (Sunday); checkInfo rejects a start after
     * the end.
     */
    private int dataStart;
    private int dataEnd;
    /**
     * Business times in seconds since midnight, for example 09:00 is 9 * 3600 = 32400. checkInfo
     * requires the start to be strictly before the end.
     */
    private int timeStart;
    private int timeEnd;
    @BindView(R.id.view_hours)
    LinearLayout view_hours;
    /**
     * Merchant chosen on the merchant list screen; it stays null until one is picked, and then an
     * empty merchantNo is sent.
     */
    private MerchantListBean merchantListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info_add);
        // The saved photo paths are restored before the views are bound, so a capture or crop that
        // returns after the activity is recreated still finds its paths.
        setSavedInfo(savedInstanceState);
        ButterKnife.bind(this);

        init();
        initListener();

        // Each creation requests the default rental-hour rows; checkInfo and updateShopInfo read
        // whatever rows this request has added.
        defaultHours();
    }

    /**
     * 初始化参数
     */
    private void getIntentData() {
        // mDeviceNo stays null when the cabinetNo extra is missing, and null is then sent as
        // cabinetNo.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                mDeviceNo = getIntent().getExtras().getString("cabinetNo");
            }
        }
    }

    private void init() {
        setTitleTxt("添加商铺");
        setTranslucentNavigation();

        // The top spacer takes the status bar height only on KitKat and later; on older versions
        // it collapses to zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        } else {
            findViewById(R.id.view_top_space).getLayoutParams().height = 0;
        }

        getIntentData();

        mFillUpUtil = new FileUpUtil();

        editTextUtiil = new EditTextUtiil();
        // The phone field gets spacing through EditTextUtiil; checkInfo and updateShopInfo call
        // removeSpace before they check or send the number.
        editTextUtiil.addSpace(etPhone, 2);

        list = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            list.add(new TypeBean(datas[i], (i + 1) + ""));
        }

        setDefaultData();
    }

    /**
     * Defaults are Monday to Sunday and 09:00 to 18:00. The stored numbers must match the labels:
     * 9 * 3600 = 32400 seconds and 18 * 3600 = 64800 seconds.
     */
    private void setDefaultData() {
        //默认日期
        tvDateStart.setText(datas[0]);
        tvDateEnd.setText(datas[6]);
        dataStart = 1;
        dataEnd = 7;

        //默认时间
        int startH = Integer.parseInt("9");
        int startM = Integer.parseInt("00");
        timeStart = startH * 60 * 60 + startM * 60;
        tvTimeStart.setText("09:00");

        int endH = Integer.parseInt("18");
        int endM = Integer.parseInt("00");
        timeEnd = endH * 60 * 60 + endM * 60;
        tvTimeEnd.setText("18:00");
    }


    /**
     * 初始化监听器
     */
    private void initListener() {
        // Each price and hour field is passed to its own MoneyTextWatcher; no reference to the
        // watchers is kept here.
        new MoneyTextWatcher(et_price1);
        new MoneyTextWatcher(et_price2);
        new MoneyTextWatcher(et_price3);

        new MoneyTextWatcher(et_hour1);
        new MoneyTextWatcher(et_hour2);
        new MoneyTextWatcher(et_hour3);

        riv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectImageDialog();
            }
        });
    }

    /**
     * 显示选择图片的对话框
     */
    private void showSelectImageDialog() {
        // The dialog is built once and reused, so its click listeners are attached only on the
        // first call.
        if (selectImageDialog == null) {
            selectImageDialog = new CustomBottomDialog(this, R.layout.bottom_dailog_select_image, R.style.CustomButtonDialog2);

            selectImageDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImageDialog.dismiss();
                }
            });
            selectImageDialog.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toSelectImageNew();
                    selectImageDialog.dismiss();
                }
            });
            selectImageDialog.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toTakePicture();
                    selectImageDialog.dismiss();
                }
            });

            TextView tvDelete = selectImageDialog.findViewById(R.id.tv_delete);
            tvDelete.setText("删除");
            // Delete clears both paths, so checkInfo demands a new image before the form can be
            // sent again.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //清除缓存图片
                    takePhotoPath = null;
                    clipPhotoPath = null;
                    riv.setImageDrawable(getResources().getDrawable(R.drawable.select_image_background));
                    selectImageDialog.dismiss();
                }
            });
        }
        selectImageDialog.show();
    }

    /**
     * 选择照片
     */
    private void toSelectImageNew() {
        // Only write permission is checked, but both read and write are requested, with
        // REQUEST_SELECT_PHOTO.
        if (AppUtil.checkCameraPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            toActivity(REQUEST_SELECT_PHOTO, SelectPhotoActivity.class);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SELECT_PHOTO);
        }
    }

    public void toTakePicture() {
        // All three permissions must already be granted before the camera opens; otherwise all
        // three are requested, and a full grant calls this method again.
        if (AppUtil.checkCameraPermission(this, Manifest.permission.CAMERA) &&
                AppUtil.checkCameraPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                AppUtil.checkCameraPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openTakePhoto();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_TAKE_PICTURE);
        }
    }

    //使用系统相机获取照片
    private void openTakePhoto() {
        // The photo is written to a new file named after the current time in milliseconds. Its
        // path is kept in takePhotoPath before the camera starts, because the camera returns no
        // path and the crop step reads this field.
        File file = MySDUtil2.getFile(MySDUtil2.getSDPath("SharePower/Picture"), System.currentTimeMillis() + ".jpeg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        takePhotoPath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The photo result checks only grantResults[0]; the camera result needs all three
            // grants, since toTakePicture asks again while any one is missing.
            case REQUEST_SELECT_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toSelectImageNew();
                } else {
                    AppStore.showCameraPermissionDialog(this);
                }
                break;
            case REQUEST_TAKE_PICTURE:
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    toTakePicture();
                } else {
                    AppStore.showCameraPermissionDialog(this);
                }
                break;
            // The location permission request in toSelectAddress uses this code, so a grant here
            // resumes address selection.
            case REQUEST_SELECT_ADDRESS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toSelectAddress();
                } else {
                    AppStore.showCameraPermissionDialog(this);
                }
                break;
        }
    }

    /**
     * A new weekday dialog is built on each call. The picked sort value, 1 to 7, goes to the start
     * or end day depending on isDateStart, along with its label.
     */
    private void showSelectTypeDialog() {
        SelectTypeDialog typeDialog = new SelectTypeDialog(this);
        typeDialog.setList(list);
        typeDialog.setOnTypeSelectListener(new SelectTypeDialog.OnTypeSelectListener() {
            @Override
            public void selectesType(String type, String sort, String id, boolean check) {
                if (isDateStart) {
                    dataStart = Integer.parseInt(sort);
                    tvDateStart.setText(type);
                } else {
                    dataEnd = Integer.parseInt(sort);
                    tvDateEnd.setText(type);
                }
            }
        });

        typeDialog.show();
    }

    @OnClick({R.id.tv_time_start, R.id.tv_time_end, R.id.bnt_add_device, R.id.tv_area, R.id.tv_date_start, R.id.tv_date_end, R.id.tv_merchant})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_merchant:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCheck", true);
                // Opens the merchant list in selection mode; onActivityResult reads the chosen
                // merchant when the request code is 12345.
                IntentUtil.gotoActivityForResult(this, MineMerchantActivity.class, bundle, 12345);
                break;
            case R.id.tv_date_end:
                isDateStart = false;
                showSelectTypeDialog();
                break;
            case R.id.tv_date_start:
                isDateStart = true;
                showSelectTypeDialog();
                break;
            case R.id.tv_area:
                toSelectAddress();
                break;
            case R.id.tv_time_start:
                isTimeStart = true;
                showHourMinDialog();
                break;
            case R.id.tv_time_end:
                isTimeStart = false;
                showHourMinDialog();
                break;
            case R.id.bnt_add_device:

                // Nothing is uploaded unless every field passes checkInfo, which also ensures
                // clipPhotoPath is set.
                if (!checkInfo()) {
                    return;
                }

                showProgressDialog("图片上传中");

                //上传图片
                new Thread() {
                    // Runs off the main thread because compression and upload are blocking. The
                    // result goes back through handler, which closes the progress dialog.
                    @Override
                    public void run() {
                        String imageType = FileUtil.getFileType(clipPhotoPath);
                        // The compressed copy is always written to the same shopLogo file name,
                        // keeping the source's extension, so each submission overwrites the last
                        // copy.
                        String savePath = MySDUtil2.getSDPath("SharePower/Picture") + File.separator + "shopLogo" + imageType;
                        boolean isSuccess = ImageCompressUtils.compressImage(
                                imageType, clipPhotoPath, savePath, 1000, 1000);

                        // If compression fails, the uncompressed crop is uploaded instead.
                        String path = isSuccess ? savePath : clipPhotoPath;

                        //上传图片
                        String imageUrl = mFillUpUtil.ossUpload(path);

                        Message msg = Message.obtain();
                        // An empty or null URL counts as a failed upload.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            msg.what = 1;
                            msg.obj = imageUrl;
                        } else {//上传图片失败
                            msg.what = 0;
                        }
                        handler.sendMessage(msg);
                    }
                }.start();
                break;
        }
    }

    /**
     * 上传商铺信息
     */
    private void updateShopInfo() {
        // The form is built from the current view values. The business days and times are sent as
        // their displayed labels, not as the numeric fields.
        showProgressDialog();

        HashMap<String, Object> map = RequestUtil.getParamsBuild("Linecabinet/addShopInfo")
                .build();

        map.put("cabinetNo", mDeviceNo);
        map.put("shopName", etShopName.getText().toString());
        map.put("shopRegion", tvArea.getText().toString());
        map.put("shopAddress", etAddress.getText().toString());
        map.put("businessStartDate", tvDateStart.getText().toString());
        map.put("businessEndDate", tvDateEnd.getText().toString());
        map.put("businessStarTime", tvTimeStart.getText().toString());
        map.put("businessEndTime", tvTimeEnd.getText().toString());
        map.put("shopPhone", editTextUtiil.removeSpace(etPhone.getText().toString()));
        map.put("shopImg", mImageUrl);

        // Coordinates are sent only when an address was picked on the address screen; a hand-typed
        // address sends none.
        if (mPoi != null) {
            map.put("shoplatitude", mPoi.getLat() + "");
            map.put("shopLongitude", mPoi.getLon() + "");
        }

        map.put("shopDesc", etShopDetail.getText().toString());
        map.put("rentHours", "1");
        JSONArray ja = new JSONArray();
        try {
            // Each row inflated by defaultHours is a LinearLayout whose child 0 is the price field
            // and child 2 holds the hours label; both are sent as strings in one JSON object per
            // row.
            for (int i = 0; i < view_hours.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) view_hours.getChildAt(i);
                EditText editText = (EditText) linearLayout.getChildAt(0);
                TextView textView = (TextView) linearLayout.getChildAt(2);
                JSONObject jo = new JSONObject();
                jo.put("amount", editText.getText().toString());
                jo.put("hours", textView.getText().toString());
                ja.put(jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("rentHoursList", ja);

        if (merchantListBean != null) {
            map.put("merchantNo", merchantListBean.getMerchantNo());
        } else {
            map.put("merchantNo", "");
        }

        // On success the activity returns RESULT_OK to its caller and closes; on failure it stays
        // open with the server message shown, so the user can send again.
        RequestUtil.getInstance().postJson(map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                hideProgressDialog();
                printn("添加成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String code, String msg) {
                hideProgressDialog();
                printn(msg);
            }
        });
    }

    /**
     * Checks run in screen order, and the first failure shows its message and stops. For example,
     * Friday (5) to Tuesday (2) fails the day order check, and 18:00 to 18:00 fails the time
     * check, because equal times are rejected.
     */
    private boolean checkInfo() {
        if (TextUtils.isEmpty(etShopName.getText().toString())) {
            printn("请输入商户名称");
            return false;
        }

        if (TextUtils.isEmpty(tvArea.getText().toString())) {
            printn("请选择店铺所在区域");
            return false;
        }

        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            printn("请输入详细地址");
            return false;
        }
        if (TextUtils.isEmpty(tvDateStart.getText().toString())) {
            printn("请输入营业开始日期");
            return false;
        }
        if (TextUtils.isEmpty(tvDateEnd.getText().toString())) {
            printn("请输入营业结束日期");
            return false;
        }
        if (dataStart > dataEnd) {
            printn("开始营业日期不能大于结束营业日期");
            return false;
        }

        if (TextUtils.isEmpty(tvTimeStart.getText().toString())) {
            printn("请输入营业开始时间");
            return false;
        }
        if (TextUtils.isEmpty(tvTimeEnd.getText().toString())) {
            printn("请输入营业结束时间");
            return false;
        }
        if (timeStart >= timeEnd) {
            printn("开始营业时间不能大于或等于结束营业时间");
            return false;
        }

        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            printn("请输入联系电话");
            return false;
        }
        // The phone number is checked with spaces removed, the same form that updateShopInfo
        // sends.
        if (!PhoneUtil.checkPhone(editTextUtiil.removeSpace(etPhone.getText().toString()))) {
            printn("请输入正确的联系电话");
            return false;
        }

        // Only a finished crop counts: the upload reads clipPhotoPath.
        if (TextUtils.isEmpty(clipPhotoPath)) {
            printn("请选择图片");
            return false;
        }

        if (TextUtils.isEmpty(etShopDetail.getText().toString())) {
            printn("请输入商户简介");
            return false;
        }

        // Every default rental-hour row needs a price; with no rows, for example if defaultHours
        // failed, this check passes.
        for (int i = 0; i < view_hours.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) view_hours.getChildAt(i);
            EditText editText = (EditText) linearLayout.getChildAt(0);
            if (TextUtils.isEmpty(editText.getText().toString())) {
                printn("请设置租金");
                return false;
            }
        }
        return true;
    }

    /**
     * 选择地址
     */
    public void toSelectAddress() {
        // GPS is checked first. When it is off, the location settings screen opens with code 1315,
        // which onActivityResult passes to its default branch, so the user has to tap the area
        // again.
        boolean gpsOpen = ((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsOpen) {
            if (AppUtil.checkCameraPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // A previously picked place is passed along so the address screen can open with
                // it.
                if (mPoi != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device_area", mPoi);
                    toActivity(Constant.JUMP_TO_SEARCH_ADDRESS_CODE, AddAddressActivity.class, bundle);
                } else {
                    toActivity(Constant.JUMP_TO_SEARCH_ADDRESS_CODE, AddAddressActivity.class);
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_SELECT_ADDRESS);
            }
        } else {
            printn("系统检测到未开启GPS定位服务");
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1315);
        }
    }

    private void showHourMinDialog() {
        // The time dialog and its listener are built once. The listener reads isTimeStart at
        // selection time, so the same dialog serves both fields.
        if (timeDialog == null) {
            timeDialog = new SelectHourMinDialog(this);
            timeDialog.setDialogTitle("");
            timeDialog.setOnYearMonthSelectListener(new SelectHourMinDialog.OnYearMonthSelectListener() {
                @Override
                public void selectesYearMonth(String hour, String min) {
                    if (isTimeStart) {
                        // Hour 24 forces the minutes to 00, so the largest time is 24 * 3600 =
                        // 86400 seconds, the end of the day.
                        if (!TextUtils.isEmpty(hour) && "24".equals(hour)) {
                            min = "00";
                        }
                        timeStart = Integer.parseInt(hour) * 60 * 60 + Integer.parseInt(min) * 60;
                        tvTimeStart.setText(hour + ":" + min);
                    } else {
                        if (!TextUtils.isEmpty(hour) && "24".equals(hour)) {
                            min = "00";
                        }
                        timeEnd = Integer.parseInt(hour) * 60 * 60 + Integer.parseInt(min) * 60;
                        tvTimeEnd.setText(hour + ":" + min);
                    }
                }
            });
        }
        if (isTimeStart) {
            if (TextUtils.isEmpty(tvTimeStart.getText().toString())) {
                timeDialog.setYearMonth("00", "00");
            } else {
                // The current label is split as HH:mm: characters 0-1 are the hour and 3-4 the
                // minutes, so "09:00" opens the dialog at "09" and "00".
                String hour = tvTimeStart.getText().toString().substring(0, 2);
                String min = tvTimeStart.getText().toString().substring(3, 5);
                timeDialog.setYearMonth(hour, min);
            }
        } else {
            if (TextUtils.isEmpty(tvTimeEnd.getText().toString())) {
                timeDialog.setYearMonth("00", "00");
            } else {
                String hour = tvTimeEnd.getText().toString().substring(0, 2);
                String min = tvTimeEnd.getText().toString().substring(3, 5);
                timeDialog.setYearMonth(hour, min);
            }
        }

        timeDialog.show();
    }

    //此方法是获取所有活动的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // JUMP_TO_SEARCH_ADDRESS_CODE is the address page started in toSelectAddress, and 12345 is the merchant
        // list; other codes fall through to the photo switch.
        if (requestCode == Constant.JUMP_TO_SEARCH_ADDRESS_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.getExtras() != null) {
                    // The chosen place fills both the area label and the address field; the user
                    // can still edit the address afterwards.
                    mPoi = (PoiBean) data.getExtras().getSerializable("device_area");
                    tvArea.setText(mPoi.getTitle());
                    etAddress.setText(mPoi.getAddress());
                }
            }
        }
        // When the request code is 12345, the photo switch is skipped; every other code, including
        // the address code, goes through the switch below.
        if (requestCode == 12345) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        merchantListBean = (MerchantListBean) bundle.getSerializable("merchant");
                        tv_merchant.setText(merchantListBean.getName());
                    }
                }
            }
        } else {
            switch (requestCode) {
                case REQUEST_SELECT_PHOTO://选择照片
                    if (resultCode == RESULT_OK) {
                        //返回的照片路径
                        takePhotoPath = data.getStringExtra("String");
                        if (!TextUtils.isEmpty(takePhotoPath)) {
                            toClipPhoto();
                        }
                    }
                    break;
                case REQUEST_TAKE_PICTURE:
                    if (resultCode == RESULT_OK) {
                        //通知相册更新拍照后的图片
                        ImageContentResolver.getInstance(getApplicationContext()).scanMedia(takePhotoPath, null);
                        toClipPhoto();
                    }
                    break;
                case REQUEST_CLIP_PHOTO:
                    if (resultCode == RESULT_OK) {
                        // The crop wrote its output to the file chosen in toClipPhoto, so it is
                        // decoded from clipPhotoPath rather than from the result intent.
                        Bitmap bitmap = BitmapFactory.decodeFile(clipPhotoPath);

                        riv.setImageBitmap(bitmap);
                    } else {
                        // A cancelled crop wrote nothing: only a crop shown before it is left to upload.
                        clipPhotoPath = shownClipPhotoPath;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The item-click callback opens the same image dialog as tapping the image.
     */
    @Override
    public void onItemClick(int position) {
        showSelectImageDialog();
    }

    //裁剪图片
    private void toClipPhoto() {
        // Every crop writes to the same fixed cache file, so a new crop replaces the previous one
        // on disk.
        File file = MySDUtil2.getFile(Environment.getExternalStorageDirectory().toString() + "/nick_image", "clip_cache.jpeg");
        Uri uri = Uri.fromFile(file);
        // The path of the image now shown is kept, so a cancelled crop can restore it in
        // onActivityResult.
        shownClipPhotoPath = clipPhotoPath;
        clipPhotoPath = file.getPath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri fileUri;

        // From Android N the source photo is shared through a FileProvider URI with a read grant.
        // The output still uses a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", new File(takePhotoPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(new File(takePhotoPath));
        }
        intent.setDataAndType(fileUri, "image/*");
        intent.putExtra("crop", "true");
        // A 750:460 aspect ratio with a 750 by 460 output gives the crop a fixed size and shape.
        intent.putExtra("aspectX", 750); //裁剪的长宽比
        intent.putExtra("aspectY", 460);
        intent.putExtra("outputX", 750); //设置裁剪图片的大小
        intent.putExtra("outputY", 460);
        intent.putExtra("scale", true); // 去黑边  
        // No bitmap comes back in the result intent; the image is read from the EXTRA_OUTPUT file
        // instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 将文件的输出放到一个文件中
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection  

        startActivityForResult(intent, REQUEST_CLIP_PHOTO);
    }

    /*
     * 当activity即将被回收时,保存需要保存的内容到savedInstanceState
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The crop output path and the camera's photo path are kept so they can be read back after
        // the activity is recreated while the camera or the crop screen is open.
        savedInstanceState.putString(INSTANCE_CLIP_PHOTO_PATH, clipPhotoPath);
        savedInstanceState.putString(INSTANCE_TAKE_PHOTO_PATH, takePhotoPath);
    }

    /*
     * 读取activity在回收前保存的value
     */
    private void setSavedInfo(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            clipPhotoPath = savedInstanceState.getString(INSTANCE_CLIP_PHOTO_PATH);
            takePhotoPath = savedInstanceState.getString(INSTANCE_TAKE_PHOTO_PATH);
        }

    }

    /**
     * Asks the server for the default rental hours. For each "hours" value in the returned JSON
     * array (empty if the key is missing), one row is inflated and added to view_hours with its
     * hour label set; its price field is left for the user to fill in.
     */
    private void defaultHours() {
        showProgressDialog();

        HashMap<String, Object> map = RequestUtil.getParamsBuild("Linecabinet/defaultHours")
                .build();

        RequestUtil.getInstance().postJson(map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                String json = (String) data;
                List<String> hoursList = new ArrayList<>();
                try {
                    JSONArray ja = new JSONArray(json);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        String hours = jo.optString("hours", "");
                        hoursList.add(hours);
                    }

                    for (int i = 0; i < hoursList.size(); i++) {
                        View view = View.inflate(AddShopInfoActivity.this, R.layout.activity_shop_info_add_item, null);
                        EditText et_price = view.findViewById(R.id.et_price1);
                        TextView tv_hour = view.findViewById(R.id.et_hour1);
                        tv_hour.setText(hoursList.get(i));
                        view_hours.addView(view);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The progress dialog is closed whether or not the JSON could be parsed; rows
                // added before a parse error stay on screen.
                dismissProgressDialog();
            }

            @Override
            public void onFail(String code, String msg) {
                // A failed request only closes the dialog and adds no rows.
                dismissProgressDialog();
            }
        });
    }
}
