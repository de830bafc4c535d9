/*
 * Collects a phone number, its repeat, a name and an optional rate for a new subordinate account,
 * checks them, and sends them to the server. onCreate binds the views, then init sets up the
 * spacer, phone formatting, the name filter and the rate hint, then getIntentData reads
 * "user_type" to choose agent or merchant wording. Because getIntentData runs after init, its
 * title replaces the one init sets. The add button runs checkInfo, which stops at the first field
 * that fails and calls addCompany only when all pass. On success the rate is stored locally and a
 * bottom dialog confirms, whose button finishes the activity with RESULT_OK.
 */
package com.tormemex.sharepower.teammanage.activity;

import android.content.Intent;
import android.os.Build;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blm.ken_util.datatype.EditTextUtiil;
import com.blm.ken_util.info.PhoneUtil;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.view.CustomBottomDialog;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.BaseActivity;
import com.tormemex.sharepower.bean.BillingUnitPriceBean;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.AppUtil;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCompanyActivity extends BaseActivity{

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_tips_phone)
    LinearLayout llTipsPhone;
    @BindView(R.id.et_confirm_phone)
    EditText etConfirmPhone;
    @BindView(R.id.ll_tips_confirm_phone)
    LinearLayout llTipsConfirmPhone;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.ll_tips_name)
    LinearLayout llTipsName;
    @BindView(R.id.ll_tips_rate)
    LinearLayout llTipsRate;
    @BindView(R.id.bnt_add)
    Button bntAdd;
    @BindView(R.id.tv_earn_rate_hint)
    TextView tvEarnRateHint;
    @BindView(R.id.et_rate)
    EditText etRate;

    private CustomBottomDialog mDialog;
    /**
     * Holds the "user_type" extra: "1" selects agent wording and any other value selects merchant
     * wording; it is also sent as partnerLevel.
     */
    private String mUserType = "";
    private EditTextUtiil mEditTextUtiil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_company);
        ButterKnife.bind(this);
        init();
        initListener();
        getIntentData();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        if(intent != null){
            mUserType = intent.getStringExtra("user_type");
        }
        // For example "1" gives the agent hints and the title "添加代理", while "2" falls to the
        // merchant branch.
        if(mUserType.equals("1")){
            etName.setHint("请输入代理姓名");
            etPhone.setHint("请输入代理人手机号码");
            etConfirmPhone.setHint("请确认代理人手机号码");
            setTitleTxt("添加代理");
        }else{
            etName.setHint("请输入商户名称");
            etPhone.setHint("请输入商户手机号码");
            etConfirmPhone.setHint("请确认商户手机号码");
            setTitleTxt("添加商户");
        }

    }

    /**
     * 初始化布局
     */
    private void init() {
        setTranslucentNavigation();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the top spacer takes the status bar height so the content sits
            // below the bar; on older versions it collapses to zero.
            findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        }
        else{
            findViewById(R.id.view_top_space).getLayoutParams().height = 0;
        }
        setTitleTxt("添加代理");
        mEditTextUtiil = new EditTextUtiil();
        // Both phone fields get spacing from EditTextUtiil, so every later read strips it with
        // removeSpace before checking or sending the number.
        mEditTextUtiil.addSpace(etPhone, 2);
        mEditTextUtiil.addSpace(etConfirmPhone, 2);
        etName.setFilters(new InputFilter[]{typeFilter});
        // The hint shows the logged-in user's proportion cap when one is stored; checkInfo
        // enforces the same cap.
        if(AppStore.userBean != null && !TextUtils.isEmpty(AppStore.userBean.getProportion())) {
            etRate.setHint("抽成比例不超过" + AppStore.userBean.getProportion());
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListener(){

    }

    @OnClick({R.id.bnt_add})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.bnt_add:
                checkInfo();
                break;
        }
    }

    /**
     * 检查输入信息是否正确
     */
    private void checkInfo(){
        // Checks run in a fixed order: phone, repeat phone, match, name, rate. An empty field
        // shows its tip row and returns, and a filled one hides that row again so an earlier tip
        // disappears once corrected.
        if(TextUtils.isEmpty(etPhone.getText().toString())){
            llTipsPhone.setVisibility(View.VISIBLE);
            return;
        }else{
            llTipsPhone.setVisibility(View.GONE);
        }
        // The empty check uses the raw text, but the validity check uses the number with spaces
        // removed.
        String phone = mEditTextUtiil.removeSpace(etPhone.getText().toString());
        if(!PhoneUtil.checkPhone(phone)){
            printn("请输入有效的手机号");
            return;
        }
        if(TextUtils.isEmpty(etConfirmPhone.getText().toString())){
            llTipsConfirmPhone.setVisibility(View.VISIBLE);
            return;
        }else{
            llTipsConfirmPhone.setVisibility(View.GONE);
        }
        String confirmPhone = mEditTextUtiil.removeSpace(etConfirmPhone.getText().toString());
        if(!PhoneUtil.checkPhone(confirmPhone)){
            printn("请输入有效的手机号");
            return;
        }
        // Both numbers are compared after stripping, so the same digits with different spacing
        // still match.
        if(!confirmPhone.equals(phone)) {
            printn("输入的手机号不一致");
            return;
        }

        if(TextUtils.isEmpty(etName.getText().toString())){
            llTipsName.setVisibility(View.VISIBLE);
            return;
        }else{
            llTipsName.setVisibility(View.GONE);
        }

        // The rate is optional and an empty field skips this block. When a proportion is stored,
        // the rate must lie between 0 and that value inclusive; with "30", 30 passes and 31 shows
        // the range tip. With no stored proportion any parsed value passes.
        if(!TextUtils.isEmpty(etRate.getText().toString())){
            int rate = Integer.parseInt(etRate.getText().toString());
            if (AppStore.userBean != null && !TextUtils.isEmpty(AppStore.userBean.getProportion())) {
              if(rate < 0 || rate > Integer.parseInt(AppStore.userBean.getProportion())){
                  tvEarnRateHint.setText("设置比例已超出区间，请设置0%-"+ AppStore.userBean.getProportion()+"%之间");
                  llTipsRate.setVisibility(View.VISIBLE);
                  return;
              }else{
                  llTipsRate.setVisibility(View.GONE);
              }
            }
        }

        addCompany();
    }

    /**
     * 添加下级用户
     */
    public void addCompany(){
        // The progress dialog opens before the request, and the callback hides it whatever the
        // result.
        showProgressDialog();
        List<RequestParm> list = new ArrayList<>();
        list.add(new RequestParm("phone", mEditTextUtiil.removeSpace(etPhone.getText().toString())));
        list.add(new RequestParm("partnerName", etName.getText().toString()));
        list.add(new RequestParm("partnerLevel", mUserType));
        // "proportion" is sent only when a rate was entered; parsing and reformatting turns input
        // such as "05" into "5".
        if(!TextUtils.isEmpty(etRate.getText().toString())) {
            list.add(new RequestParm("proportion", "" + Integer.parseInt(etRate.getText().toString())));
        }
        // The repeated number is sent as confirmNumber, stripped like the main phone.
        list.add(new RequestParm("confirmNumber", mEditTextUtiil.removeSpace(etConfirmPhone.getText().toString())));
        WebRequestUtil.getInstance(getApplicationContext()).addCompany(list, new ResultCallback<Boolean>() {
            @Override
            public void getResult(Boolean result) {
                hideProgressDialog();
                // On a false result only the progress dialog closes, and the form stays open for
                // another attempt.
                if(result){

                    if(!TextUtils.isEmpty(etRate.getText().toString())) {
                        // After a successful add the entered rate is stored through
                        // AppUtil.addPrice under the key "rate".
                        BillingUnitPriceBean bean = new BillingUnitPriceBean("" + Integer.parseInt(etRate.getText().toString()), false);
                        AppUtil.addPrice(getApplicationContext(), bean, "rate");
                    }


                    hideKeyboard();
                    showAlertDialog();
                }
            }
        });
    }

    /**
     * 显示添加成功的提示
     */
    private void showAlertDialog() {
        // The dialog is built once and reused; its text names the account just added each time.
        if(mDialog == null) {
            mDialog = new CustomBottomDialog(this, R.layout.layout_add_companier_success, R.style.CustomButtonDialog2);

            // The "know" button closes the dialog, reports RESULT_OK to the starting activity and
            // finishes this one.
            mDialog.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        ((TextView) mDialog.findViewById(R.id.tv_add_hint)).setText("已添加" + etName.getText().toString());
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private InputFilter typeFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Allows up to five Latin or CJK letters. The pattern tests the
            // inserted text (source), so the limit applies to each insertion, not to the field's
            // total length.
            String speChat = "[a-zA-Z\u4e00-\u9fa5]{0,5}";
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                printn("只支持中英文5位昵称");
                // By the InputFilter contract, returning an empty string drops the inserted text,
                // while returning null below keeps it unchanged.
                return "";
            } else {
                return null;
            }
        }
    };
}
