/*
 * Shows the signed-in user's profile and saves a changed name. onCreate looks up the views, then
 * calls getUserInfo, whose callback fills avatar, level label and name. The save button calls
 * updateUserInfo, which posts the edited name. Both requests show a progress dialog that their
 * callback hides first. A successful save sets RESULT_OK and finishes; a failed one stays open
 * with a message.
 */
package com.tormemex.sharepower.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.view.CircleImageView;
import com.blm.ken_util.web.DownloadImageUtil3;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.UserCenterInfo;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心: shows person/info and saves a changed name; RESULT_OK makes the mine tab reload.
 */
public class UserCenterActivity extends BaseActivity {
    /**
     * These views are set in onCreate before getUserInfo runs, because its callback writes into
     * them.
     */
    private CircleImageView civUserIcon;
    private TextView tvUserHonor;
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("个人中心");
        civUserIcon = (CircleImageView) findViewById(R.id.civ_user_icon);
        tvUserHonor = (TextView) findViewById(R.id.tv_user_honor);
        etName = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.bnt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserInfo();
            }
        });
        // Called last, after every field the callback uses has been found.
        getUserInfo();
    }

    private void getUserInfo() {
        showProgressDialog();
        WebRequestUtil.getInstance(getApplicationContext()).getUserInfo(new ArrayList<RequestParm>(), new ResultCallback<UserCenterInfo>() {
            @Override
            public void getResult(UserCenterInfo bean) {
                hideProgressDialog();
                // With a null bean the dialog is still hidden, but the views keep their layout
                // defaults.
                if (bean != null) {
                    DownloadImageUtil3.getInstance(getActivityContext()).setImage(civUserIcon, bean.getHeadImgUrl());
                    // The level names of the mine tab.
                    String level = "合伙人";
                    // "2" maps to 商户 and "3" to 黄金合伙人; any other value, null included, keeps 合伙人.
                    // Calling equals on the literal keeps a null level from throwing.
                    if ("2".equals(bean.getLevel())) {
                        level = "商户";
                    } else if ("3".equals(bean.getLevel())) {
                        level = "黄金合伙人";
                    }
                    tvUserHonor.setText(level);
                    etName.setText(bean.getName());
                    // The cursor goes to the end of the loaded name, so typing appends to it.
                    etName.setSelection(etName.getText().length());
                }
            }
        });
    }

    private void updateUserInfo() {
        showProgressDialog();
        List<RequestParm> list = new ArrayList<>();
        // Only the name is sent, taken as typed, even when it is empty or unchanged.
        list.add(new RequestParm("name", etName.getText().toString()));
        WebRequestUtil.getInstance(getApplicationContext()).updateUserInfo(list, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean data) {
                hideProgressDialog();
                // On true the activity reports RESULT_OK and closes. On false it stays open, so
                // the user can edit and press save again.
                if (data) {
                    printn("保存成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    printn("保存失败");
                }
            }
        });
    }
}
