/*
 * Shows one free-card application loaded by id from "freeCard/userFreeCardDetail" and lets the
 * reviewer approve or reject it. init sets up the image grid and starts the first load; each
 * response is kept in bean and drawn by initViewData, and pull-to-refresh repeats the same
 * request. The approve and reject buttons post to "freeCard/userFreeCardAudit" with the id and the
 * loaded bean's auditStatus, and close the screen on success. Tapping the phone field asks for a
 * permission, then confirms in a dialog before opening the call screen. Picked images arriving in
 * onActivityResult are appended to the same grid list.
 */
package com.tormemex.sharepower.activity.amos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseActivity;
import com.amos.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.amos.modulecommon.utils.IntentUtil;
import com.amos.modulecommon.utils.LogUtil;
import com.amos.modulecommon.utils.OtherUtils;
import com.amos.modulecommon.utils.PermissionUtils;
import com.amos.modulecommon.utils.ToastUtil;
import com.amos.modulecommon.utils.dialog.SelectPhotoDialogUtil;
import com.amos.modulecommon.utils.picasso.PicassoUtil;
import com.amos.modulecommon.widget.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.adapter.ImageAdapter;
import com.tormemex.sharepower.bean.FreeCardCheckDetailBean;
import com.tormemex.sharepower.bean.ImageBean;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;
import com.tormemex.sharepower.view.amos.TipsDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FreeCardCheckDetailActivity extends BaseActivity
{

    private TitleView title_view;
    private SmartRefreshLayout refresh_view;
    private ImageView img_photo;
    private TextView txt_shop_name, txt_name_boss, txt_address, txt_user_name, txt_zw, txt_phone, txt_device_id, txt_status;
    private GridView gridView;

    /**
     * view_bottom is shown only while the loaded application has auditStatus "0", and is gone
     * otherwise.
     */
    private View view_bottom, txt_false, txt_true;

    private SelectPhotoDialogUtil selectPhotoDialogUtil;
    private ArrayList<ImageBean> imageBeans;
    private ImageAdapter imageAdapter;

    /**
     * One shared placeholder kept at the end of imageBeans: onActivityResult removes it before
     * adding a picture and adds it back after, so it stays last.
     */
    ImageBean empty = new ImageBean();
    private ImageView img_sex;

    /**
     * Stays "" when no id is passed, and is sent as-is in both the detail and the audit request.
     */
    private String id = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_free_card_check_detail;
    }

    @Override
    protected void findViews() {
        title_view = findViewById(R.id.title_view);
        refresh_view = findViewById(R.id.refresh_view);
        img_photo = findViewById(R.id.img_photo);
        txt_shop_name = findViewById(R.id.txt_shop_name);
        txt_name_boss = findViewById(R.id.txt_name_boss);
        txt_address = findViewById(R.id.txt_address);
        txt_user_name = findViewById(R.id.txt_user_name);
        txt_zw = findViewById(R.id.txt_zw);
        txt_phone = findViewById(R.id.txt_phone);
        txt_device_id = findViewById(R.id.txt_device_id);
        txt_status = findViewById(R.id.txt_status);
        gridView = findViewById(R.id.gridView);
        view_bottom = findViewById(R.id.view_bottom);
        txt_false = findViewById(R.id.txt_false);
        txt_true = findViewById(R.id.txt_true);
        img_sex = findViewById(R.id.img_sex);
    }

    @Override
    protected void init(Bundle bundle) {
        // The id comes from the launch extras, which the base class passes here.
        if (bundle != null) {
            id = bundle.getString("id", "");
        }
        selectPhotoDialogUtil = new SelectPhotoDialogUtil(activity);
        imageBeans = new ArrayList<>();
        imageAdapter = new ImageAdapter(activity, imageBeans);
        gridView.setAdapter(imageAdapter);

        showProgress();
        userFreeCardDetail();
    }

    /**
     * Reads auditStatus from bean, so bean must have been set by a successful userFreeCardDetail
     * before this runs. status is "1" from txt_true and "2" from txt_false; initViewData shows
     * status "1" as passed.
     */
    public void userFreeCardAudit(String status) {
        showProgress();

        HashMap<String, Object> params = RequestUtil.
                getParamsBuild("freeCard/userFreeCardAudit").
                setParam("id", id).
                setParam("auditStatus", bean.getAuditStatus()).
                setParam("status", status).
                build();

        RequestUtil.getInstance().postJson(params, new HttpRequestCallBack()
        {
            // Success closes the screen, so the progress dialog is not dismissed here; failure
            // dismisses it and keeps the screen open so the reviewer can try again.
            @Override
            public void onSuccess(Object data, String msg) {
                showToast(msg);
                finishActivity();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                ToastUtil.showToast(activity, msg);
            }
        });
    }


    @Override
    protected void widgetListener() {
        refresh_view.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads without showProgress; the refresh layout's own indicator is stopped in
                // both callbacks of userFreeCardDetail.
                userFreeCardDetail();
            }
        });

        txt_false.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }

                userFreeCardAudit("2");
            }
        });

        txt_true.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }
                userFreeCardAudit("1");
            }
        });


        txt_phone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if (OtherUtils.getInstance().isFastClick(view)) {
                    return;
                }

                // With no loaded bean or an empty phone number the tap does nothing.
                if (bean != null && !TextUtils.isEmpty(bean.getPhone())) {
                    PermissionUtils.getInstance().requestPermission(activity, PermissionUtils.REQUEST_PERMISSIONS[2], new OnRequestPermissionsCallBack()
                    {
                        @Override
                        public void onResult(Object o, boolean isSucc) {
                            LogUtil.i(o + "........." + isSucc);
                            if (isSucc) {
                                // The action listener dismisses the dialog first, then opens the
                                // call screen with bean's phone.
                                final TipsDialogUtil tipsDialogUtil = new TipsDialogUtil(activity);
                                tipsDialogUtil.show("联系申请人！", "是否需要拨打申请人电话：" + bean.getPhone(), R.drawable.ic_ask, "取消", "立即拨打", null, new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view) {
                                        tipsDialogUtil.dismiss();
                                        IntentUtil.gotoCallPhoneActivity(activity, bean.getPhone());
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with request code 9003 or 9004 are handed to
        // selectPhotoDialogUtil; all others go straight to super.
        if (resultCode == RESULT_OK && (requestCode == 9003 || requestCode == 9004)) {
            String srcPath = selectPhotoDialogUtil.onActivityResult(requestCode, data);
            // an image already in the list is ignored
            for (int i = 0; i < imageBeans.size(); i++)
                if (imageBeans.get(i).getFileUrl().equals(srcPath)) {
                    return;
                }
            // Example: [A, empty] plus a new picture B becomes [A, B, empty].
            imageBeans.remove(empty);
            ImageBean imageBean = new ImageBean();
            imageBean.setFileUrl(srcPath);
            imageBeans.add(imageBean);

            LogUtil.i(srcPath);
            imageBeans.add(empty);
            imageAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private FreeCardCheckDetailBean bean;

    /**
     * The callback class parses the response into FreeCardCheckDetailBean. Both outcomes dismiss
     * the progress dialog and finish refresh and load-more, so whichever indicator started the
     * call is stopped.
     */
    public void userFreeCardDetail() {
        HashMap<String, Object> baseParams = RequestUtil.getParamsBuild("freeCard/userFreeCardDetail").build();
        baseParams.put("id", id);

        RequestUtil.getInstance().postJson(baseParams, new HttpRequestCallBack(FreeCardCheckDetailBean.class)
        {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                refresh_view.finishRefresh();
                refresh_view.finishLoadMore();

                // Replaced on each success; the audit buttons and the phone handler read this
                // latest value.
                bean = (FreeCardCheckDetailBean) data;
                initViewData(bean);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                refresh_view.finishRefresh();
                refresh_view.finishLoadMore();
                showToast(msg);
            }
        });
    }


    /**
     * The parameter shadows the field and receives the same object from userFreeCardDetail.
     */
    private void initViewData(FreeCardCheckDetailBean bean) {
        if (bean == null) {
            return;
        }

        txt_shop_name.setText(bean.getShopName());
        // Owner type "1" prefixes the owner name with agent, "2" with merchant and "3" with gold
        // partner; any other value leaves the previous text.
        if (bean.getOwnerAgentType().equals("1")) {
            txt_name_boss.setText("代理：" + bean.getOwnerName());
        } else if (bean.getOwnerAgentType().equals("2")) {
            txt_name_boss.setText("商户：" + bean.getOwnerName());
        } else if (bean.getOwnerAgentType().equals("3")) {
            txt_name_boss.setText("黄金合伙人：" + bean.getOwnerName());
        }
        txt_address.setText(bean.getShopAddress());
        txt_user_name.setText(bean.getApplyName());
        txt_zw.setText(bean.getJob());
        txt_phone.setText(bean.getPhone());
        txt_device_id.setText(bean.getCabinetNo());
        // auditStatus "0" shows pending and the audit bar. Otherwise status "0" means under
        // review, "1" passed and anything else not passed; e.g. auditStatus "1" with status "2"
        // hides the bar and shows 未通过.
        if (bean.getAuditStatus().equals("0")) {
            view_bottom.setVisibility(View.VISIBLE);
            txt_status.setText("待审核");
        } else {
            view_bottom.setVisibility(View.GONE);
            if (bean.getStatus().equals("0")) {
                txt_status.setText("审核中");
            } else if (bean.getStatus().equals("1")) {
                txt_status.setText("通过");
            } else {
                txt_status.setText("未通过");
            }
        }

        // Rebuilt on each load: only the applicant image is added, with file type "0", and the
        // adapter is switched to type 1.
        imageBeans.clear();
        if (!TextUtils.isEmpty(bean.getUserImg())) {
            ImageBean imageBean = new ImageBean();
            imageBean.setFileType("0");
            imageBean.setFileUrl(bean.getUserImg());
            imageBeans.add(imageBean);
            imageAdapter.type = 1;
            imageAdapter.notifyDataSetChanged();
        }


        // sex "1" gets the man icon; any other value gets the woman icon.
        if (bean.getSex().equals("1")) {
            img_sex.setImageResource(R.drawable.man);
        } else {
            img_sex.setImageResource(R.drawable.woman);
        }

        PicassoUtil.loadRoundImage(activity, bean.getShopLog(), img_photo, 1.0F);

    }
}
