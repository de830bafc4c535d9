/*
 * Lets the user edit an existing agent's or merchant's name and commission proportion. init copies
 * agentNo, user_type, name, phone and proportion from the launching intent into fields and fills
 * the inputs. The phone input is shown but disabled. A click on the button runs checkInfo, which
 * checks phone, name and rate in that order and calls addCompany only when none of them stops it.
 * addCompany sends agentName, agentNo and, if entered, proportion through
 * WebRequestUtil.editCompany. On a successful reply the rate is stored with AppUtil.addPrice, and
 * a reused bottom dialog confirms the edit; its button returns RESULT_OK and finishes.
 */
package com.tormemex.sharepower.activity.agent;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amos.modulecommon.baseclass.BaseActivity;
import com.amos.modulecommon.utils.ToastUtil;
import com.amos.modulecommon.widget.TitleView;
import com.blm.ken_util.datatype.EditTextUtiil;
import com.blm.ken_util.info.PhoneUtil;
import com.blm.ken_util.view.CustomBottomDialog;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.AgentCabinetBean;
import com.tormemex.sharepower.bean.BillingUnitPriceBean;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.AppUtil;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgentInfoEditActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView title_view;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.bnt_add)
    Button bntAdd;
    @BindView(R.id.et_rate)
    EditText etRate;
    @BindView(R.id.ll_tips_rate)
    LinearLayout llTipsRate;

    @BindView(R.id.tv_earn_rate_hint)
    TextView tvEarnRateHint;

    /**
     * addSpace inserts spaces into the phone input. checkInfo strips them again with removeSpace
     * before PhoneUtil.checkPhone sees the number.
     */
    private EditTextUtiil mEditTextUtiil;

    /**
     * Replaced in init by the intent extra of the same name, and sent unchanged as the agentNo
     * parameter of the edit request.
     */
    private String agentNo = "";
    /**
     * "1" selects the agent wording for hints and title; any other value selects the merchant
     * wording.
     */
    private String mUserType = "";
    /**
     * name, phone and proportion are only used to prefill the three inputs in init.
     */
    private String name = "";
    private String phone = "";
    private String proportion = "";

    @BindView(R.id.ll_tips_phone)
    LinearLayout llTipsPhone;
    @BindView(R.id.ll_tips_name)
    LinearLayout llTipsName;
    /**
     * Created on the first successful edit and reused for later ones; see showAlertDialog.
     */
    private CustomBottomDialog mDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_agent_info_edit;
    }

    @Override
    protected void init(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            agentNo = intent.getStringExtra("agentNo");
            mUserType = intent.getStringExtra("user_type");
            name = intent.getStringExtra("name");
            phone = intent.getStringExtra("phone");
            proportion = intent.getStringExtra("proportion");
            etName.setText(name);
            etPhone.setText(phone);
            etRate.setText(proportion);
        }

        mEditTextUtiil = new EditTextUtiil();
        // Only the display gets spaces; every read of etPhone in checkInfo goes through
        // removeSpace first.
        mEditTextUtiil.addSpace(etPhone, 2);

        // The filter runs on each insertion into the name input; see typeFilter.
        etName.setFilters(new InputFilter[]{typeFilter});

        // The hint shows the current user's own proportion, the same upper bound checkInfo
        // enforces. Without a stored user or proportion, the hint from the layout stays.
        if (AppStore.userBean!=null&&!TextUtils.isEmpty(AppStore.userBean.getProportion())){
            etRate.setHint("抽成比例不超过"+AppStore.userBean.getProportion() );
        }


        // Only the exact string "1" counts as agent; everything else is treated as merchant.
        if (mUserType.equals("1")) {
            etName.setHint("请输入代理姓名");
            etPhone.setHint("请输入代理人手机号码");
            title_view.setTitle("编辑代理");
        } else {
            etName.setHint("请输入商户名称");
            etPhone.setHint("请输入商户手机号码");
            title_view.setTitle("编辑商户");
        }
        // 手机号不可修改
        etPhone.setEnabled(false);
    }

    @OnClick({R.id.bnt_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bnt_add:
                checkInfo();
                break;
        }
    }

    /**
     * Stops at the first failing check. An empty phone shows its tip row, an invalid phone shows a
     * toast, an empty name shows its tip row, and an out-of-range rate shows the rate tip. Each
     * check that passes hides its own tip row, so stale tips from an earlier click disappear.
     */
    private void checkInfo() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            llTipsPhone.setVisibility(View.VISIBLE);
            return;
        } else {
            llTipsPhone.setVisibility(View.GONE);
            // Validation works on the number without the display spaces added in init.
            if (!PhoneUtil.checkPhone(mEditTextUtiil.removeSpace(etPhone.getText().toString()))) {
                showToast("请输入有效的手机号");
                return;
            }
        }

        if (TextUtils.isEmpty(etName.getText().toString())) {
            llTipsName.setVisibility(View.VISIBLE);
            return;
        } else {
            llTipsName.setVisibility(View.GONE);
        }


        //判断抽成比例是否在当前用户的比例范围内
        if (!TextUtils.isEmpty(etRate.getText().toString())) {
            // An empty rate skips this check entirely, and addCompany then leaves proportion out
            // of the request.
            int rate = Integer.parseInt(etRate.getText().toString());
            if (AppStore.userBean != null && !TextUtils.isEmpty(AppStore.userBean.getProportion())) {
                // Both ends are inclusive. With a stored proportion of "30", entering 35 shows
                // "0%-30%" in the hint and stops; 30 or 0 passes. Without a stored proportion, any
                // whole number passes.
                if (rate < 0 || rate > Integer.parseInt(AppStore.userBean.getProportion())) {
                    tvEarnRateHint.setText("设置比例已超出区间，请设置0%-"+AppStore.userBean.getProportion()+"%之间");
                    llTipsRate.setVisibility(View.VISIBLE);
                    return;
                } else {
                    llTipsRate.setVisibility(View.GONE);
                }
            }
        }
        addCompany();
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void widgetListener() {

    }

    public void addCompany() {
        showProgress();
        List<RequestParm> list = new ArrayList<>();
        list.add(new RequestParm("agentName", etName.getText().toString()));
        list.add(new RequestParm("agentNo", agentNo));

        // Parsing and printing normalises the text, so "05" is sent as "5".
        if (!TextUtils.isEmpty(etRate.getText().toString())) {
            int rate = Integer.parseInt(etRate.getText().toString());
            list.add(new RequestParm("proportion", rate + ""));
        }

        // On a false reply only the progress indicator is dismissed; no dialog or toast is shown
        // from here.
        WebRequestUtil.getInstance(getApplicationContext()).editCompany(list, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean isSuccess) {
                dismissProgress();
                if (isSuccess) {
                    // The rate is read from the input again at reply time and saved locally under
                    // the "rate" key only after the server accepted the edit.
                    if (!TextUtils.isEmpty(etRate.getText().toString())) {
                        int rate = Integer.parseInt(etRate.getText().toString());
                        BillingUnitPriceBean priceBean = new BillingUnitPriceBean(rate + "", false);
                        AppUtil.addPrice(getApplicationContext(), priceBean, "rate");
                    }

                    showAlertDialog();
                }
            }
        });
    }

    /**
     * 编辑成功提示
     */
    private void showAlertDialog() {

        // The dialog is built once and then reused. Its hint text is filled on every show, so it
        // names what was just saved.
        if (mDialog == null) {
            mDialog = new CustomBottomDialog(this, R.layout.layout_add_companier_success, R.style.CustomButtonDialog2);

            ((TextView) mDialog.findViewById(R.id.txt_title)).setText("编辑成功");

            mDialog.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before finishing, so the caller sees RESULT_OK together with the
                    // closed screen.
                    mDialog.dismiss();
                    //代表设置成功
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        ((TextView) mDialog.findViewById(R.id.tv_add_hint)).setText("已成功编辑" + etName.getText().toString());
        mDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Posts agentNo to team/deleteAgentInfo. On success it toasts and closes the screen; on
     * failure it toasts the server's message and stays.
     */
    private void delete(String agentNo) {
        showProgress();
        HashMap<String, Object> param = RequestUtil.getParamsBuild("team/deleteAgentInfo").setParam("agentNo", agentNo).build();
        RequestUtil.getInstance().postJson(param, new HttpRequestCallBack(AgentCabinetBean.class) {
            @Override
            public void onSuccess(Object result, String message) {
                dismissProgress();
                ToastUtil.showToast(activity, "删除成功");
                finishActivity();
            }

            @Override
            public void onFail(String code, String message) {
                dismissProgress();
                ToastUtil.showToast(activity, message);
            }
        });
    }

    /**
     * Returning "" drops the whole inserted text, and returning null keeps it unchanged. The
     * pattern is matched against the inserted text alone (source), not against the full field
     * content in dest.
     */
    private InputFilter typeFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Accepts up to five Latin letters or CJK unified ideographs, and nothing else.
            // Example: inserting "张三" is kept, while "ab1" is dropped with a toast because of the
            // digit.
            Pattern pattern = Pattern.compile("[a-zA-Z\u4E00-\u9FA5]{0,5}");
            Matcher m = pattern.matcher(source.toString());
            if (!m.matches()) {
                showToast("只支持中英文5位昵称");
                return "";
            } else {
                return null;
            }
        }
    };


}
