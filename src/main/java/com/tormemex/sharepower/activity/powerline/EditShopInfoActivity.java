/*
 * Shows one shop's details, fetched by the shopId extra, and lets the user switch into editing and
 * save them back to the server. getDeviceDetail fills the form and also the fields the save reads:
 * mShopId, coordinates, day numbers, times in seconds and one row per rent price. The tvEdit
 * button flips mode. On save, checkInfo validates the form, then either a newly cropped image is
 * uploaded on a worker thread whose result reaches handler, or updateShopInfo runs directly. Image
 * picking, camera capture, address and merchant selection each come back as activity results, and
 * where a runtime permission is needed the action is retried once it is granted.
 */
package com.tormemex.sharepower.activity.powerline;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.blm.ken_util.web.DownloadImageUtil3;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.AddAddressActivity;
import com.tormemex.sharepower.activity.BaseActivity;
import com.tormemex.sharepower.activity.SelectPhotoActivity;
import com.tormemex.sharepower.activity.merchant.MineMerchantActivity;
import com.tormemex.sharepower.bean.CabinetDetailLineBean;
import com.tormemex.sharepower.bean.MerchantListBean;
import com.tormemex.sharepower.bean.PoiBean;
import com.tormemex.sharepower.bean.ShopRentHoursBean;
import com.tormemex.sharepower.bean.TypeBean;
import com.tormemex.sharepower.config.Constant;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.AppUtil;
import com.tormemex.sharepower.util.ImageCompressUtils;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;
import com.tormemex.sharepower.view.MyLinearLayout;
import com.tormemex.sharepower.view.SelectHourMinDialog;
import com.tormemex.sharepower.view.SelectTypeDialog;
import com.tormemex.sharepower.web.FileUpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：编辑商户信息
 */

public class EditShopInfoActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Holds the area title picked through AddAddressActivity; checkInfo requires it and
     * updateShopInfo sends it as shopRegion.
     */
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.riv)
    RoundImageView riv;
    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_date_start)
    TextView tvDateStart;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_date_end)
    TextView tvDateEnd;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * Toggle button whose label follows mode between 编辑 and 保存; its click handler in initListener
     * performs the save.
     */
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    /**
     * Receives the current mode through setMode: true from init, then the new value after each
     * toggle in initListener.
     */
    @BindView(R.id.ll)
    MyLinearLayout ll;

    /**
     * Source image for the crop screen: either the camera output set in openTakePhoto or the path
     * returned by SelectPhotoActivity. checkInfo also counts it as a chosen image.
     */
    private String takePhotoPath;
    /**
     * Crop output path. A non-empty value at save time means a new image is compressed and
     * uploaded before updateShopInfo runs; the delete action clears it, and a cancelled first crop
     * restores it to null.
     */
    private String clipPhotoPath;
    private String shownClipPhotoPath;//裁剪前已显示的图片路径
    /**
     * Codes 3 and 4 serve both as permission request codes and as activity request codes, so each
     * callback routes them to the same action.
     */
    private static final int REQUEST_SELECT_PHOTO = 3;
    private static final int REQUEST_TAKE_PICTURE = 4;
    private static final int REQUEST_CLIP_PHOTO = 5;
    /**
     * Shares the value 5 with REQUEST_CLIP_PHOTO; they stay apart because this one is only passed
     * to requestPermissions and that one only to startActivityForResult, which report through
     * different callbacks.
     */
    private static final int REQUEST_SELECT_ADDRESS = 5;
    /**
     * Bundle keys shared by onSaveInstanceState and setSavedInfo, so both sides must use the same
     * constants.
     */
    private static final String INSTANCE_CLIP_PHOTO_PATH = "ClipPhotoPath";
    private static final String INSTANCE_TAKE_PHOTO_PATH = "TakePhotoPath";

    /**
     * Built on first use in showSelectImageDialog and then reused, so its button listeners are
     * attached only once.
     */
    private CustomBottomDialog selectImageDialog;

    /**
     * Day options for SelectTypeDialog, built in init as TypeBean(name, number) with numbers 1 to
     * 7 that match getDate, e.g. 周五 at index 4 gets number 5.
     */
    private List<TypeBean> list;
    /**
     * Day names in order; a day's number is its index plus one, so the numeric comparison in
     * checkInfo follows this order.
     */
    private String[] datas = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Day numbers 1 to 7 from getDate or the day dialog; 0 until set, or when a server day name
     * matches no entry.
     */
    private int dataStart;
    private int dataEnd;
    /**
     * Tells the shared day-dialog callback whether to fill the start or the end field;
     * onViewClicked sets it before the dialog opens.
     */
    private boolean isDateStart;
    /**
     * Time as seconds since midnight, e.g. 09:30 gives 9*3600 + 30*60 = 34200; set from the server
     * value or the time dialog and compared in checkInfo.
     */
    private int timeStart;
    private int timeEnd;
    /**
     * Tells the shared time-dialog callback and the preset logic in showHourMinDialog which of the
     * two time fields is being edited.
     */
    private boolean isTimeStart;
    /**
     * Created once in showHourMinDialog and reused; its listener reads isTimeStart when a time is
     * picked, so one instance serves both fields.
     */
    private SelectHourMinDialog timeDialog;

    /**
     * Performs the image upload inside the worker thread started from the save click.
     */
    private FileUpUtil mFillUpUtil;
    /**
     * Uploaded image URL delivered through handler; updateShopInfo sends shopImg only when this is
     * set.
     */
    private String mImageUrl;
    /**
     * Formats etPhone with spaces as set up in init, and strips them again before the number is
     * validated or sent.
     */
    private EditTextUtiil editTextUtiil;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.et_shop_detail)
    EditText etShopDetail;
    @BindView(R.id.view_hours)
    LinearLayout view_hours;

    /**
     * Shop id reported by the detail request, as opposed to shopId from the intent; checkInfo
     * refuses to save until this is set, so saving needs a successful detail load.
     */
    private String mShopId;
    /**
     * Id from the intent extras; an empty or missing value skips the detail request.
     */
    private String shopId = "";
    private boolean mode = true;   //true表示读，false表示写
    @BindView(R.id.tv_merchant)
    TextView tv_merchant;

    /**
     * Current server image URL. It satisfies the image check in checkInfo until a new photo is
     * picked or the delete action clears it.
     */
    private String mShopImage;
    /**
     * Coordinates from the detail request, sent by updateShopInfo only when no address was picked
     * in this session, i.e. mPoi is null.
     */
    private String mLat;
    private String mLon;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may update
     * views. It receives the upload outcome from the worker thread: what 1 with the URL in obj, or
     * what 0 on failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                hideProgressDialog();
                // The URL is stored before updateShopInfo is called, so the request includes it as
                // shopImg.
                if (1 == msg.what) {
                    Li.i("图片上传成功");
                    mImageUrl = (String) msg.obj;
                    updateShopInfo();
                } else {
                    printn("图片上传失败");
                }
            }
        }
    };
    /**
     * Address picked through AddAddressActivity; when set, its coordinates replace mLat and mLon
     * in updateShopInfo, and it is passed back to the picker as the starting value.
     */
    private PoiBean mPoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info_edit);
        // This restores clipPhotoPath and takePhotoPath before anything else. If the activity was
        // recreated while the camera or the crop screen was open, its result still finds its file.
        setSavedInfo(savedInstanceState);
        ButterKnife.bind(this);

        init();
        initListener();
    }

    /**
     * Reads shopId from the extras and starts the detail request only for a non-empty id; without
     * one the form stays empty and mShopId stays null.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            shopId = bundle.getString("shopId");
            if (!TextUtils.isEmpty(shopId)) {
                getDeviceDetail();//获取设备详情
            }
        }
    }

    /**
     * Fetches the shop by shopId and copies each value into the form and into the fields the save
     * path reads. Business hours arrive as one string that is split into day names and times, e.g.
     * 周一-周五_09:00-18:00 gives start day 周一 (number 1), end day 周五 (number 5), and times 32400 and
     * 64800 seconds.
     */
    private void getDeviceDetail() {
        showProgressDialog();
        HashMap<String, Object> params = RequestUtil.getParamsBuild("Linecabinet/shopDetail")
                .setParam("shopId", shopId).build();
        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack(CabinetDetailLineBean.class) {
            @Override
            public void onSuccess(Object result, String desc) {
                hideProgressDialog();
                if (result != null) {
                    CabinetDetailLineBean cabinetDetailLineBean = (CabinetDetailLineBean) result;
                    mShopId = cabinetDetailLineBean.getShopId();
                    mLat = cabinetDetailLineBean.getShoplatitude();
                    mLon = cabinetDetailLineBean.getShopLongitude();
                    etShopName.setText(cabinetDetailLineBean.getShopName());
                    etAddress.setText(cabinetDetailLineBean.getShopAddress());
                    etPhone.setText(cabinetDetailLineBean.getShopPhone());
                    etShopDetail.setText(cabinetDetailLineBean.getShopDesc());
                    String businessHours = cabinetDetailLineBean.getBusinessHours();
                    if (!TextUtils.isEmpty(businessHours)) {
                        // This local array shadows the field datas. The value must split into
                        // exactly two parts on the underscore, days before it and times after;
                        // otherwise the day and time views stay unset.
                        String[] datas = businessHours.split("_");
                        if (datas.length == 2) {
                            // The start day is the first two characters and the end day is
                            // everything from index 3 on, so the one character at index 2 is
                            // skipped as a separator.
                            String shopBusinessStartDate = datas[0].substring(0, 2);
                            String shopBusinessEndDate = datas[0].substring(3, datas[0].length());
                            //营业日期开始
                            tvDateStart.setText(shopBusinessStartDate);
                            if (!TextUtils.isEmpty(shopBusinessStartDate)) {
                                dataStart = getDate(shopBusinessStartDate);
                            }
                            //营业日期结束
                            tvDateEnd.setText(shopBusinessEndDate);

                            if (!TextUtils.isEmpty(shopBusinessEndDate)) {
                                dataEnd = getDate(shopBusinessEndDate);
                            }
                            if (!TextUtils.isEmpty(datas[1])) {
                                // Times must be two H:M parts around a dash; each is converted to
                                // seconds the same way the time dialog does it.
                                String[] datas2 = datas[1].split("-");
                                if (datas2.length == 2) {
                                    String busineHourStartDate = datas2[0];
                                    String busineHourEndDate = datas2[1];
                                    tvTimeStart.setText(busineHourStartDate);
                                    tvTimeEnd.setText(busineHourEndDate);
                                    if (!TextUtils.isEmpty(busineHourStartDate)) {
                                        String[] dd = busineHourStartDate.split(":");
                                        if (dd.length == 2) {
                                            timeStart = Integer.parseInt(dd[0]) * 60 * 60 + Integer.parseInt(dd[1]) * 60;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(busineHourEndDate)) {
                                        String[] dd1 = busineHourEndDate.split(":");
                                        if (dd1.length == 2) {
                                            timeEnd = Integer.parseInt(dd1[0]) * 60 * 60 + Integer.parseInt(dd1[1]) * 60;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //添加view
                    ArrayList<ShopRentHoursBean> rentHoursList = cabinetDetailLineBean.getRentHoursList();
                    // One row is inflated per rent entry. checkInfo, updateShopInfo and the
                    // agent-level check read rows by position, with the price EditText at child 0
                    // and the hours TextView at child 2, so the item layout must keep that order.
                    for (int i = 0; i < rentHoursList.size(); i++) {
                        View itemView = View.inflate(EditShopInfoActivity.this, R.layout.activity_shop_info_add_item, null);
                        EditText et_price = itemView.findViewById(R.id.et_price1);
                        TextView et_hour = itemView.findViewById(R.id.et_hour1);
                        et_hour.setText(rentHoursList.get(i).getHours());
                        et_price.setText(rentHoursList.get(i).getAmount());
                        view_hours.addView(itemView);
                    }
                    tvArea.setText(cabinetDetailLineBean.getShopArea());
                    // Kept so that checkInfo accepts the existing image when no new one was
                    // picked.
                    mShopImage = cabinetDetailLineBean.getShopImg();
                    DownloadImageUtil3.getInstance(getApplicationContext()).setImage(riv, cabinetDetailLineBean.getShopImg());
                    tv_merchant.setText(cabinetDetailLineBean.getMerchantName());
                    // Fills the field-initialized merchantListBean, so updateShopInfo sends the
                    // current merchantNo even when no other merchant is picked.
                    merchantListBean.setName(cabinetDetailLineBean.getMerchantName());
                    merchantListBean.setMerchantNo(cabinetDetailLineBean.getMerchantNo());
                }
            }

            @Override
            public void onFail(String errorCode, String desc) {
                hideProgressDialog();
                printn(desc);
            }
        });
    }

    /**
     * Maps a day name to its number, the matching index in datas plus one, e.g. 周三 gives 3; a name
     * not in the list gives 0.
     */
    private int getDate(String date) {
        for (int i = 0; i < datas.length; i++) {
            if (date.equals(datas[i])) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Sets the title and sizes the top spacer to the status bar height on KitKat and later, or 0
     * before that. It then starts the detail load and creates the upload helper, the phone
     * formatter and the day options.
     */
    private void init() {
        setTitleTxt("设备详情");
        setTranslucentNavigation();
        ll.setMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        } else {
            findViewById(R.id.view_top_space).getLayoutParams().height = 0;
        }
        getIntentData();

        mFillUpUtil = new FileUpUtil();
        editTextUtiil = new EditTextUtiil();
        // removeSpace undoes the spaces set up here wherever the number is validated or sent.
        editTextUtiil.addSpace(etPhone, 2);

        list = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            list.add(new TypeBean(datas[i], (i + 1) + ""));
        }
    }


    /**
     * Wires the edit/save toggle and the image tap. The toggle moves from read to write at once,
     * but moves back from write to read only when checkInfo passes.
     */
    private void initListener() {
        //       编辑与保存
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode) {//目前是读状态
                    mode = false;
                    tvEdit.setText("保存");
                    //代理等级为3时租金不可编辑
                    if (AppStore.userBean != null) {
                        // At agent level 3, the price field (child 0) of each rent row is made
                        // unfocusable so it cannot be typed into; its value is still included when
                        // saving.
                        if ("3".equals(AppStore.userBean.getAgentLevel())) {
                            for (int i = 0; i < view_hours.getChildCount(); i++) {
                                LinearLayout linearLayout = (LinearLayout) view_hours.getChildAt(i);
                                EditText editText = (EditText) linearLayout.getChildAt(0);
                                editText.setFocusable(false);
                                editText.setFocusableInTouchMode(false);
                            }
                        }
                    }
                } else {
                    // Read mode, the top scroll position and focus on tvEdit are restored right
                    // away, before the upload or update request has completed.
                    if (checkInfo()) {
                        mode = true;
                        tvEdit.setText("编辑");
                        sv.scrollTo(0, 0);
                        tvEdit.requestFocus();
                        //调用接口更新商户信息
                        if (!TextUtils.isEmpty(clipPhotoPath)) {
                            //如果图片已更新先上传图片
                            showProgressDialog("图片上传中...");
                            // Compression and upload run off the main thread; the outcome is
                            // posted to handler because handleMessage runs on the main thread,
                            // where views are updated and updateShopInfo is started.
                            new Thread() {

                                @Override
                                public void run() {
                                    String clipName = FileUtil.getFileType(clipPhotoPath);
                                    String path = MySDUtil2.getSDPath("SharePower/Picture") + File.separator + "shopLogo" + clipName;
                                    String pic_path = clipPhotoPath;
                                    // The compressed copy is uploaded only when compressImage
                                    // reports success; otherwise the crop file itself is uploaded.
                                    // The compressed target is named shopLogo followed by the
                                    // value getFileType returns for the crop path.
                                    if (ImageCompressUtils.compressImage(clipName, clipPhotoPath, path, 0, 0)) {
                                        pic_path = path;
                                    }
                                    String imageUrl = mFillUpUtil.ossUpload(pic_path);
                                    Message message = Message.obtain();
                                    // An empty returned URL is reported to handler as a failed
                                    // upload, with what 0.
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        message.what = 1;
                                        message.obj = imageUrl;
                                    } else {
                                        message.what = 0;
                                    }
                                    handler.sendMessage(message);
                                }
                            }.start();
                        } else {
                            updateShopInfo();
                        }
                    } else {
                        //不允许保存
                        return;
                    }
                }
                // Reached after entering write mode and after a valid save, but not after a failed
                // check, so the layout stays in write mode while the user corrects the input.
                ll.setMode(mode);
            }
        });

        riv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImageDialog();
            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first problem with a toast. Days compare by
     * number, so 周五 to 周一 (5 > 1) is rejected, and times must strictly increase, so 09:00 to 09:00
     * (32400 >= 32400) fails. An image counts if any of the camera or picked path, the server
     * image or a crop is present, and every rent row's price must be non-empty.
     */
    private boolean checkInfo() {
        if (TextUtils.isEmpty(mShopId)) {
            printn("shopId为空");
            return false;
        }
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

        // The spaces added for display are removed before PhoneUtil.checkPhone sees the number.
        if (!PhoneUtil.checkPhone(editTextUtiil.removeSpace(etPhone.getText().toString()))) {
            printn("请输入正确的联系电话");
            return false;
        }
        if (TextUtils.isEmpty(takePhotoPath) && TextUtils.isEmpty(mShopImage) && TextUtils.isEmpty(clipPhotoPath)) {
            printn("请选择图片");
            return false;
        }
        if (TextUtils.isEmpty(etShopDetail.getText().toString())) {
            printn("请输入商户简介");
            return false;
        }
        //判断租金是否为空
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
     * 调用接口修改商户信息
     */
    private void updateShopInfo() {
        // Builds the update request from the form: the coordinates come from the picked address
        // when there is one, and each rent row becomes one object with amount and hours in
        // rentHoursList. On success the activity returns RESULT_OK and closes; on failure it shows
        // the server description and stays open.
        showProgressDialog();
        HashMap<String, Object> params = RequestUtil.getParamsBuild("Linecabinet/updShopInfo").build();
        params.put("shopId", mShopId);
        params.put("shopName", etShopName.getText().toString());
        params.put("shopRegion", tvArea.getText().toString());
        params.put("shopAddress", etAddress.getText().toString());
        params.put("businessStartDate", tvDateStart.getText().toString());
        params.put("businessEndDate", tvDateEnd.getText().toString());
        params.put("businessStarTime", tvTimeStart.getText().toString());
        params.put("businessEndTime", tvTimeEnd.getText().toString());
        params.put("shopPhone", editTextUtiil.removeSpace(etPhone.getText().toString()));
        // Without a successful upload in this session, no shopImg key is sent.
        if (!TextUtils.isEmpty(mImageUrl)) {
            params.put("shopImg", mImageUrl);
        }
        //商户纬度
        //商户经度
        if (mPoi != null) {
            params.put("shoplatitude", "" + mPoi.getLat());
            params.put("shopLongitude", "" + mPoi.getLon());
        } else {
            params.put("shoplatitude", mLat);
            params.put("shopLongitude", mLon);
        }
        params.put("shopDesc", etShopDetail.getText().toString());
        //获取多个价格
        JSONArray jsonArray = new JSONArray();
        // A JSON error while building a row is only printed; the rows already added are still
        // sent.
        try {
            for (int i = 0; i < view_hours.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) view_hours.getChildAt(i);
                EditText editText = (EditText) linearLayout.getChildAt(0);
                TextView tv_hour = (TextView) linearLayout.getChildAt(2);
                JSONObject object = new JSONObject();
                object.put("amount", editText.getText().toString());
                object.put("hours", tv_hour.getText().toString());
                jsonArray.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("rentHoursList", jsonArray);
        // merchantNo falls back to an empty string when merchantListBean is null, e.g. after a
        // merchant result whose extras hold no merchant entry.
        if (merchantListBean != null) {
            params.put("merchantNo", merchantListBean.getMerchantNo());
        } else {
            params.put("merchantNo", "");
        }
        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String desc) {
                hideProgressDialog();
                printn("修改成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String errorCode, String desc) {
                hideProgressDialog();
                printn(desc);
            }
        });
    }

    //显示选择图片dialog
    private void showSelectImageDialog() {
        // The delete action clears all three image sources and shows the placeholder, so checkInfo
        // demands a new image before the next save.
        if (selectImageDialog == null) {
            selectImageDialog = new CustomBottomDialog(this, R.layout.bottom_dailog_select_image,
                    R.style.CustomButtonDialog2);
            selectImageDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImageDialog.dismiss();
                }
            });
            selectImageDialog.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelectImageNew();
                    selectImageDialog.dismiss();
                }
            });
            selectImageDialog.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toTakePicture();
                    selectImageDialog.dismiss();
                }
            });
            TextView tv_delete = selectImageDialog.findViewById(R.id.tv_delete);
            tv_delete.setText("删除");
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhotoPath = null;
                    clipPhotoPath = null;
                    mShopImage = null;
                    riv.setImageDrawable(getResources().getDrawable(R.drawable.select_image_background));
                    selectImageDialog.dismiss();
                }
            });
        }
        selectImageDialog.show();
    }

    //选择图片
    private void toSelectImageNew() {
        // When write access is missing, both storage permissions are requested and this method
        // runs again from onRequestPermissionsResult once the first result is granted; otherwise
        // the picker opens under REQUEST_SELECT_PHOTO, which onActivityResult answers.
        if (!AppUtil.checkCameraPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //判断是否有权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_SELECT_PHOTO);
            return;
        }
        toActivity(REQUEST_SELECT_PHOTO, SelectPhotoActivity.class);
    }

    //拍照
    public void toTakePicture() {
        // Opens the camera only when camera, read storage and write storage are all granted;
        // otherwise it requests all three, and the permission callback calls back here.
        if (AppUtil.checkCameraPermission(this, Manifest.permission.CAMERA) && AppUtil.checkCameraPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) && AppUtil.checkCameraPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openTakePhoto();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_TAKE_PICTURE);
        }
    }

    /**
     * Creates the target file named by the current time in milliseconds with a .jpeg suffix. From
     * API 24 a file URI handed to another app throws FileUriExposedException, so a FileProvider
     * content URI is used there. takePhotoPath is stored before launching so the result handler
     * and toClipPhoto know which file to use.
     */
    private void openTakePhoto() {
        Uri uri;
        File file = MySDUtil2.getFile(MySDUtil2.getSDPath("SharePower/Picture"), System.currentTimeMillis() + ".jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        takePhotoPath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    /**
     * Routes each permission result back to the action that asked for it and retries that action
     * when granted; a denial shows the permission dialog instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_SELECT_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toSelectImageNew();
                } else {
                    AppStore.showCameraPermissionDialog(this);
                }
                break;

            case REQUEST_TAKE_PICTURE:
                // All three must be granted, since toTakePicture asks again while any one is missing.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    toTakePicture();
                } else {
                    AppStore.showCameraPermissionDialog(this);
                }
                break;

            case REQUEST_SELECT_ADDRESS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toSelectAddress();
                } else {
                    AppStore.showCameraPermissionDialog(this);
                }
                break;

            default:
                break;
        }

    }

    //显示选择数据类型dialog
    private void showSelectTypeDialog() {
        // Creates a new day dialog each time. The selected number string is parsed to an int (1 to
        // 7, from list) and stored with the name in the start or end field, as chosen by
        // isDateStart.
        SelectTypeDialog stDialog = new SelectTypeDialog(this);
        stDialog.setList(list);
        stDialog.setOnTypeSelectListener(new SelectTypeDialog.OnTypeSelectListener() {
            @Override
            public void selectesType(String name, String number, String id, boolean isNew) {
                if (isDateStart) {
                    dataStart = Integer.parseInt(number);
                    tvDateStart.setText(name);
                } else {
                    dataEnd = Integer.parseInt(number);
                    tvDateEnd.setText(name);
                }
            }
        });
        stDialog.show();
    }

    /**
     * Sets which field a shared dialog fills before showing it. The merchant picker opens with
     * isCheck true and request code 12345, which onActivityResult matches.
     */
    @OnClick({R.id.tv_date_start, R.id.tv_date_end, R.id.tv_time_start, R.id.tv_time_end, R.id.tv_area, R.id
            .tv_merchant})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date_start:
                isDateStart = true;
                showSelectTypeDialog();
                break;
            case R.id.tv_date_end:
                isDateStart = false;
                showSelectTypeDialog();
                break;
            case R.id.tv_time_start:
                isTimeStart = true;
                showHourMinDialog();
                break;
            case R.id.tv_time_end:
                isTimeStart = false;
                showHourMinDialog();
                break;
            case R.id.tv_area:
                toSelectAddress();
                break;
            case R.id.tv_merchant:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCheck", true);
                IntentUtil.gotoActivityForResult(this, MineMerchantActivity.class, bundle, 12345);
                break;
        }
    }

    //选择地址
    public void toSelectAddress() {
        // Requires the GPS provider to be on; if it is off, a toast is shown and the system
        // location settings open. Passing the earlier mPoi lets the picker start from the address
        // chosen before.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Either fine or coarse location is enough. JUMP_TO_SEARCH_ADDRESS_CODE is matched in
            // onActivityResult to read the picked PoiBean.
            if (AppUtil.checkCameraPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    AppUtil.checkCameraPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (mPoi != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device_area", mPoi);
                    toActivity(Constant.JUMP_TO_SEARCH_ADDRESS_CODE, AddAddressActivity.class, bundle);
                } else {
                    toActivity(Constant.JUMP_TO_SEARCH_ADDRESS_CODE, AddAddressActivity.class);
                }
            } else {
                //判断是否有权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                                .ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}, REQUEST_SELECT_ADDRESS);
                // The picker opens later from onRequestPermissionsResult under
                // REQUEST_SELECT_ADDRESS, once the first result is granted.
                return;
            }
        } else {
            printn("系统检测到未开启GPS定位服务,请开启");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

            startActivityForResult(intent, 100);
        }
    }

    /**
     * Presets the dialog from the chosen field's current text, read by fixed positions as HH:MM,
     * e.g. 18:30 gives 18 and 30, or 00 and 00 when the field is empty. Picking hour 24 forces the
     * minutes to 00, so the latest time is 24:00, which is 86400 seconds.
     */
    private void showHourMinDialog() {
        if (timeDialog == null) {
            timeDialog = new SelectHourMinDialog(this);
            timeDialog.setDialogTitle("");
            timeDialog.setOnYearMonthSelectListener(new SelectHourMinDialog.OnYearMonthSelectListener() {
                @Override
                public void selectesYearMonth(String hour, String min) {
                    if (isTimeStart) {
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
    private MerchantListBean merchantListBean = new MerchantListBean();

    /**
     * The address result is checked apart from the switch and fills the area and address fields
     * from the PoiBean. Picked and camera images both go on to the crop screen, and only a
     * finished crop updates the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.JUMP_TO_SEARCH_ADDRESS_CODE && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            mPoi = (PoiBean) data.getExtras().getSerializable("device_area");
            tvArea.setText(mPoi.getTitle());
            etAddress.setText(mPoi.getAddress());
        }
        switch (requestCode) {
            case REQUEST_SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The picker returns its path under the key String. Clearing mShopImage means
                    // the server image no longer satisfies checkInfo, so the new image is what
                    // counts.
                    takePhotoPath = data.getStringExtra("String");
                    mShopImage = null;
                    toClipPhoto();
                }
                break;

            case REQUEST_TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // The captured file is registered with the media scanner before cropping.
                    ImageContentResolver.getInstance(getApplicationContext()).scanMedia(takePhotoPath, null);
                    toClipPhoto();
                }
                break;

            case REQUEST_CLIP_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The crop file is decoded from clipPhotoPath, which toClipPhoto set before
                    // launching the crop.
                    Bitmap bitmap = BitmapFactory.decodeFile(clipPhotoPath);
                    riv.setImageBitmap(bitmap);
                } else {
                    // A cancelled crop wrote nothing: only a crop shown before it is left to upload.
                    clipPhotoPath = shownClipPhotoPath;
                }

                break;
            case 12345:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    // The chosen merchant replaces the one loaded from the server, and its
                    // merchantNo is sent by the next save.
                    merchantListBean = (MerchantListBean) data.getExtras().getSerializable("merchant");
                    tv_merchant.setText(merchantListBean.getName());
                }
                break;
        }
    }

    /**
     * Starts the system crop action on takePhotoPath with a fixed output file under external
     * storage, overwritten by every crop. The current clipPhotoPath is copied to
     * shownClipPhotoPath first, so a cancelled crop can restore it. The crop is fixed at a 750:460
     * ratio with 750x460 output, and the result is written to the file instead of being returned
     * in the intent.
     */
    private void toClipPhoto() {
        File clipFile = MySDUtil2.getFile(Environment.getExternalStorageDirectory().toString() + "/nick_image",
                "clip_cache" + ".jpeg");
        File takePhoto = new File(takePhotoPath);
        Uri imageUriExt = Uri.fromFile(clipFile);
        shownClipPhotoPath = clipPhotoPath;
        clipPhotoPath = clipFile.getPath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri photoUri;
        // On API 24 and later the input is shared through FileProvider with a temporary read
        // grant, while the output URI stays a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, getPackageName()
                    + ".fileprovider", takePhoto);//通过FileProvider创建一个content类型的Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoUri = Uri.fromFile(takePhoto);
        }

        intent.setDataAndType(photoUri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 750);
        intent.putExtra("aspectY", 460);
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 460);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriExt);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CLIP_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the crop and camera photo paths are kept across recreation. Other fields are rebuilt
        // from the intent and the server request.
        outState.putString(INSTANCE_CLIP_PHOTO_PATH, clipPhotoPath);
        outState.putString(INSTANCE_TAKE_PHOTO_PATH, takePhotoPath);
    }

    /**
     * Called before the views are bound; on a fresh start the bundle is null and both paths stay
     * null.
     */
    private void setSavedInfo(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            clipPhotoPath = savedInstanceState.getString(INSTANCE_CLIP_PHOTO_PATH);
            takePhotoPath = savedInstanceState.getString(INSTANCE_TAKE_PHOTO_PATH);
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
