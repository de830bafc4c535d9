/*
 * Holds the shop form that both cabinet screens fill in. A subclass sets its layout, calls
 * initShopForm and forwards clicks to onViewClicked, then uses checkInfo, uploadShopImage,
 * shopParams and addRentParams to build its request. Pickers write their results to the views and
 * to the day and time numbers that checkInfo compares. The image is taken or chosen, cropped to a
 * file and, on upload, compressed on a background thread, with the URL coming back on the UI
 * thread. Permission and screen results are sent back into the step that needed them by request
 * code.
 */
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blm.ken_util.datatype.EditTextUtiil;
import com.blm.ken_util.image.ImageContentResolver;
import com.blm.ken_util.info.PhoneUtil;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.save_and_load.FileUtil;
import com.blm.ken_util.save_and_load.sd_card.MySDUtil2;
import com.blm.ken_util.view.CustomBottomDialog;
import com.blm.ken_util.view.MyGridView;
import com.blm.ken_util.view.RoundImageView;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.merchant.MineMerchantActivity;
import com.tormemex.sharepower.bean.MerchantListBean;
import com.tormemex.sharepower.bean.PoiBean;
import com.tormemex.sharepower.bean.TypeBean;
import com.tormemex.sharepower.config.Constant;
import com.tormemex.sharepower.config.WebConfig;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.AppUtil;
import com.tormemex.sharepower.util.ImageCompressUtils;
import com.tormemex.sharepower.util.amos.MoneyTextWatcher;
import com.tormemex.sharepower.view.SelectHourMinDialog;
import com.tormemex.sharepower.view.SelectTypeDialog;
import com.tormemex.sharepower.web.FileUpUtil;
import com.tormemex.sharepower.web.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop form of a power cabinet (extra cabinetNo) shared by BindDeviceActivity and
 * DeviceDetailActivity: the pickers of area, days, hours and merchant, the shop image taken or
 * picked and cropped, the checks and the upload. The fields are the ones both bindings set.
 */
abstract class BaseShopFormActivity extends BaseActivity {
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_phone)
    EditText etPhone;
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
    @BindView(R.id.gv_price)
    MyGridView gvPrice;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.riv)
    RoundImageView riv;
    @BindView(R.id.et_shop_detail)
    EditText etShopDetail;
    @BindView(R.id.et_top_price)
    EditText etTopPrice;
    @BindView(R.id.tv_shop_type)
    TextView tv_shop_type;

    /**
     * These codes share onActivityResult and onRequestPermissionsResult with the subclass's own
     * codes, with 12345 and with JUMP_TO_SEARCH_ADDRESS_CODE, so none of them may collide.
     */
    private static final int REQUEST_SELECT_PHOTO = 3;
    private static final int REQUEST_TAKE_PICTURE = 4;
    private static final int REQUEST_CLIP_PHOTO = 5;
    private static final int REQUEST_LOCATION = 6;
    /**
     * Day names from Monday to Sunday. A day's position plus one is its number, from 1 to 7, which
     * serves as the picker item id and is used in the day check.
     */
    final String[] datas = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private final List<TypeBean> list = new ArrayList<>();
    private final EditTextUtiil editTextUtiil = new EditTextUtiil();
    private final String gpsTip;
    private final int gpsRequestCode;
    String mCabinetNo;
    /**
     * The source image for the crop, either the camera file or the album pick; the crop itself is
     * written to clipPhotoPath.
     */
    private String takePhotoPath;
    String clipPhotoPath;
    /**
     * Counts as having an image in checkInfo; the delete option clears it.
     */
    String mShopImage;
    /**
     * Empty until a merchant is picked, and sent as it is by addRentParams.
     */
    String mMerchantNo = "";
    private CustomBottomDialog selectImageDialog;
    private SelectHourMinDialog timeDialog;
    PoiBean mPoi;
    /**
     * Tells which of the two pickers the shared dialog is currently filling.
     */
    private boolean isDateStart;
    private boolean isTimeStart;
    /**
     * Business days as 1 to 7 and hours as seconds after midnight, compared by checkInfo; each is
     * 0 until it is picked.
     */
    private int dataStart;
    private int dataEnd;
    private int timeStart;
    private int timeEnd;

    /**
     * gpsTip and gpsRequestCode: the toast and the request code of the location settings opened
     * when the area is picked with GPS off.
     */
    BaseShopFormActivity(String gpsTip, int gpsRequestCode) {
        this.gpsTip = gpsTip;
        this.gpsRequestCode = gpsRequestCode;
    }

    /** After setContentView: binds the views and sets up the form. */
    void initShopForm(String title) {
        // Binding must come first, because every later step here touches the bound views.
        ButterKnife.bind(this);
        setTitleTxt(title);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        mCabinetNo = getIntent().getStringExtra("cabinetNo");
        editTextUtiil.addSpace(etPhone, 2);
        // Fills the day picker list, so this method runs once per screen; a second call would list
        // each day twice.
        for (int i = 0; i < datas.length; i++) {
            list.add(new TypeBean(datas[i], (i + 1) + ""));
        }
        new MoneyTextWatcher(etPrice);
        new MoneyTextWatcher(etTopPrice);
        riv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImageDialog();
            }
        });
    }

    void setDate(boolean start, String day) {
        // A name that is not in datas gives 0. For example, 周三 is at index 2 and becomes 3.
        int index = Arrays.asList(datas).indexOf(day) + 1;
        (start ? tvDateStart : tvDateEnd).setText(day);
        if (start) {
            dataStart = index;
        } else {
            dataEnd = index;
        }
    }

    void setTime(boolean start, String time) {
        // Text that is not in the hh:mm shape is ignored, leaving both the view and the number
        // unchanged.
        String[] hm = time.split(":");
        if (hm.length != 2) {
            return;
        }
        // For example, 09:30 gives 9*3600 + 30*60 = 34200, and 24:00 gives 86400, which is later
        // than any other end time.
        int seconds = Integer.parseInt(hm[0]) * 3600 + Integer.parseInt(hm[1]) * 60;
        (start ? tvTimeStart : tvTimeEnd).setText(time);
        if (start) {
            timeStart = seconds;
        } else {
            timeEnd = seconds;
        }
    }

    /** The clicks of the form; each screen adds its own ids. */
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
                // The reply is matched by the same code, 12345, in onActivityResult.
                toActivity(12345, MineMerchantActivity.class, bundle);
                break;
            case R.id.tv_shop_type:
                break;
        }
    }

    private void showSelectTypeDialog() {
        // A new dialog is made each time; its pick goes to the start day or the end day according
        // to the isDateStart value set by the click.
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
                    // Hour 24 forces the minutes to 00, so the latest possible time is 24:00.
                    setTime(isTimeStart, hour + ":" + ("24".equals(hour) ? "00" : min));
                }
            });
        }
        // The current text seeds the dialog. Empty text splits into a single empty part, so the
        // minutes fall back to 00.
        String[] hm = (isTimeStart ? tvTimeStart : tvTimeEnd).getText().toString().split(":");
        timeDialog.setYearMonth(hm[0], hm.length > 1 ? hm[1] : "00");
        timeDialog.show();
    }

    private void toSelectAddress() {
        // With GPS off, the location settings open under the subclass's request code and no
        // address screen is started.
        if (!((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            printn(gpsTip);
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), gpsRequestCode);
        } else if (!AppUtil.checkCameraPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Once the permission is granted, onRequestPermissionsResult calls this method again,
            // and it rechecks everything from the start.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            Bundle bundle = new Bundle();
            if (mPoi != null) {
                bundle.putSerializable("device_area", mPoi);
            }
            toActivity(Constant.JUMP_TO_SEARCH_ADDRESS_CODE, AddAddressActivity.class, bundle);
        }
    }

    private void showSelectImageDialog() {
        // The dialog and its listener are built once; later taps only show the dialog.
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
                        // Delete drops all three image sources, so checkInfo asks for an image
                        // again and the placeholder comes back. tv_cancel matches no branch and
                        // only dismisses the dialog.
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
        // Only the write permission is checked, but both read and write are requested.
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
            // A new file is named by the current time in milliseconds. EXTRA_OUTPUT makes the
            // camera write to that file, so the result intent is not read for the image.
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
        // From API 24 a file URI handed to another app throws, so a FileProvider content URI under
        // the package's fileprovider authority is used instead.
        return Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }

    private void toClipPhoto() {
        // Every crop overwrites the same cache file, so only the latest crop is kept.
        File file = MySDUtil2.getFile(Environment.getExternalStorageDirectory().toString() + "/nick_image", "clip_cache.jpeg");
        clipPhotoPath = file.getPath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Gives the crop app read access to the content URI of the source image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uriOf(new File(takePhotoPath)), "image/*");
        intent.putExtra("crop", "true");
        // The crop box and the output are both 750 by 460 pixels. Because return-data is false,
        // the result goes to the output file instead of the intent.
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
        // Only the first result is checked. A denial on any of these requests shows the permission
        // dialog instead of retrying.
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
        // A cancelled step changes nothing; for example, a cancelled crop keeps the previous
        // image.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The address screen's bean, read under device_area, fills both the area name and the
        // address.
        if (requestCode == Constant.JUMP_TO_SEARCH_ADDRESS_CODE && data != null && data.getExtras() != null) {
            mPoi = (PoiBean) data.getExtras().getSerializable("device_area");
            tvArea.setText(mPoi.getTitle());
            etAddress.setText(mPoi.getAddress());
        } else if (requestCode == 12345 && data != null && data.getExtras() != null) {
            MerchantListBean merchant = (MerchantListBean) data.getExtras().getSerializable("merchant");
            mMerchantNo = merchant.getMerchantNo();
            tv_merchant.setText(merchant.getName());
        } else if (requestCode == REQUEST_SELECT_PHOTO) {
            // The album screen returns the chosen path under the key String; an empty path starts
            // no crop.
            takePhotoPath = data.getStringExtra("String");
            if (!TextUtils.isEmpty(takePhotoPath)) {
                toClipPhoto();
            }
        } else if (requestCode == REQUEST_TAKE_PICTURE) {
            // The new photo is added to the media index and then cropped.
            ImageContentResolver.getInstance(getApplicationContext()).scanMedia(takePhotoPath, null);
            toClipPhoto();
        } else if (requestCode == REQUEST_CLIP_PHOTO) {
            // The view shows the decoded crop file, and clipPhotoPath is also the file that
            // uploadShopImage sends.
            Bitmap bitmap = BitmapFactory.decodeFile(clipPhotoPath);
            riv.setImageBitmap(bitmap);
        }
    }

    private boolean isEmpty(TextView view, String msg) {
        // Blank text toasts msg and returns true, so the || chains in checkInfo stop at the first
        // blank field and show only its message.
        boolean empty = TextUtils.isEmpty(view.getText().toString());
        if (empty) {
            printn(msg);
        }
        return empty;
    }

    boolean checkInfo() {
        if (isEmpty(etShopName, "请输入商户名称") || isEmpty(tvArea, "请选择店铺所在区域") || isEmpty(etAddress, "请输入详细地址")
                || isEmpty(tvDateStart, "请输入营业开始日期") || isEmpty(tvDateEnd, "请输入营业结束日期")) {
            return false;
        }
        // Equal days pass, for example 周一 to 周一 (1 and 1), while 周五 to 周一 (5 and 1) is rejected.
        if (dataStart > dataEnd) {
            printn("开始营业日期不能大于结束营业日期");
            return false;
        }
        if (isEmpty(tvTimeStart, "请输入营业开始时间") || isEmpty(tvTimeEnd, "请输入营业结束时间")) {
            return false;
        }
        // Equal times are rejected; for example, 09:00 to 09:00 gives 32400 for both.
        if (timeStart >= timeEnd) {
            printn("开始营业时间不能大于或等于结束营业时间");
            return false;
        }
        if (isEmpty(etPhone, "请输入联系电话")) {
            return false;
        }
        // The spaces added while typing are removed before the number is checked.
        if (!PhoneUtil.checkPhone(editTextUtiil.removeSpace(etPhone.getText().toString()))) {
            printn("请输入正确的联系电话");
            return false;
        }
        // Any one of the three image sources is enough to pass.
        if (TextUtils.isEmpty(takePhotoPath) && TextUtils.isEmpty(mShopImage) && TextUtils.isEmpty(clipPhotoPath)) {
            printn("请选择图片");
            return false;
        }
        return !isEmpty(etShopDetail, "请输入商户简介") && !isEmpty(etPrice, "请设置租金");
    }

    /**
     * Uploads the crop, first scaled down to fit maxSize (0: no limit), under the progress text tip;
     * its URL goes to uploaded, a failure is told.
     */
    void uploadShopImage(String tip, final int maxSize, final ResultCallback<String> uploaded) {
        showProgressDialog(tip);
        new Thread() {
            @Override
            public void run() {
                // Runs off the UI thread because compressing and uploading block.
                String imageType = FileUtil.getFileType(clipPhotoPath);
                // The compressed copy always goes to the same shopLogo file, which keeps the
                // crop's file type.
                String savePath = MySDUtil2.getSDPath("SharePower/Picture") + File.separator + "shopLogo" + imageType;
                boolean compressed = ImageCompressUtils.compressImage(imageType, clipPhotoPath, savePath, maxSize, maxSize);
                // When compression reports failure, the crop file itself is uploaded unchanged.
                final String imageUrl = new FileUpUtil().ossUpload(compressed ? savePath : clipPhotoPath);
                // The result is handled on the UI thread, where the dialog and the callback's
                // views can be touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // An empty URL means the upload failed, and uploaded is then not called.
                        if (TextUtils.isEmpty(imageUrl)) {
                            printn("图片上传失败");
                        } else {
                            uploaded.getResult(imageUrl);
                        }
                    }
                });
            }
        }.start();
    }

    /** The cabinet and the shop up to its phone, then the image when there is one. */
    List<RequestParm> shopParams(String imageUrl) {
        List<RequestParm> params = new ArrayList<>();
        params.add(new RequestParm(WebConfig.CABINET_NO, mCabinetNo));
        params.add(new RequestParm(WebConfig.SHOP_NAME, etShopName.getText().toString()));
        params.add(new RequestParm(WebConfig.SHOP_REGION, tvArea.getText().toString()));
        params.add(new RequestParm(WebConfig.SHOP_ADDRESS, etAddress.getText().toString()));
        // Days and times are sent as their displayed text, not as the numbers that checkInfo
        // compares.
        params.add(new RequestParm(WebConfig.BUSINESS_START_DATE, tvDateStart.getText().toString()));
        params.add(new RequestParm(WebConfig.BUSINESS_END_DATE, tvDateEnd.getText().toString()));
        params.add(new RequestParm(WebConfig.BUSINESS_STAR_TIME, tvTimeStart.getText().toString()));
        params.add(new RequestParm(WebConfig.BUSINESS_END_TIME, tvTimeEnd.getText().toString()));
        params.add(new RequestParm(WebConfig.SHOP_PHONE, editTextUtiil.removeSpace(etPhone.getText().toString())));
        // Without a URL the image field is left out rather than sent empty.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.add(new RequestParm(WebConfig.SHOP_IMG, imageUrl));
        }
        return params;
    }

    /**
     * The rest after the position: the description, the price as the one rent tier of an hour (the
     * rentHoursList shape of the shop screens), the top price and the merchant.
     */
    void addRentParams(List<RequestParm> params) {
        JSONArray ja = new JSONArray();
        try {
            // For example, a price of 12.5 gives [{"amount":"12.5","hours":"1"}]. An exception
            // while building the tier is caught and leaves ja empty.
            ja.put(new JSONObject().put("amount", etPrice.getText().toString()).put("hours", "1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add(new RequestParm(WebConfig.SHOP_DESC, etShopDetail.getText().toString()));
        // The hours value here and the tier's hours are both 1.
        params.add(new RequestParm(WebConfig.RENT_HOURS, "1"));
        params.add(new RequestParm("rentHoursList", ja.toString()));
        params.add(new RequestParm(WebConfig.MAX_RENT, etTopPrice.getText().toString()));
        // Sent even when it is empty, when no merchant was picked.
        params.add(new RequestParm("merchantNo", mMerchantNo));
    }
}
