/*
 * Signs a user in with a phone number and a texted code. onViewClicked checks the typed number and
 * code. It then either asks the server for a code through toGetCode or trades the number and code
 * for a token through getPhoneCodeLogin. When a code request succeeds, a BackCountThread is built
 * with the handler and 60; MyHandler shows its counts on the get-code button and re-enables the
 * button when the count ends. A login that returns a token stores it through UserUtil, saves the
 * number so init can prefill it next time, and opens MainActivity.
 */
package com.tormemex.sharepower.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blm.ken_util.datatype.EditTextUtiil;
import com.blm.ken_util.info.PhoneUtil;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.save_and_load.SharedPreferencesUnit;
import com.blm.ken_util.thread.BackCountThread;
import com.blm.ken_util.view.CustomBottomDialog;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.TokenBean;
import com.tormemex.sharepower.util.AppUtil;
import com.tormemex.sharepower.util.UserUtil;
import com.tormemex.sharepower.util.amos.http.ResponseBean;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.bnt_login)
    Button bntLogin;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;

    /**
     * Non-null only while a countdown started by toGetCode is running. MyHandler clears it when
     * the count ends, and onDestroy ends and clears it. getPhoneCodeLogin reads it to decide
     * whether the get-code button may be enabled again.
     */
    private BackCountThread backCountThread;
    /**
     * Created in init as a MyHandler, so it exists before toGetCode can hand it to a
     * BackCountThread.
     */
    private Handler handler;
    /**
     * Adds spaces to etPhone as the user types. removeSpace strips them again before the number is
     * checked, sent or saved, so each use of the number goes through it.
     */
    private EditTextUtiil mEditTextUtiil;
    /**
     * Built lazily on the first "8006" reply and reused on later ones.
     */
    private CustomBottomDialog mDialog;

    /**
     * Page opened in the in-app web view by the terms link.
     */
    private final String SERVICE_PROTOOL = "https://www.provider.example/terms.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        init();
    }

    /**
     * Sizes the top spacer to the status bar height on KITKAT and later, and to zero on older
     * versions. It then sets up phone formatting, prefills the saved number and creates the
     * countdown handler.
     */
    private void init() {
        setTranslucentNavigation();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        } else findViewById(R.id.view_top_space).getLayoutParams().height = 0;

        setTintColorResource(R.color.white);

        mEditTextUtiil = new EditTextUtiil();
        mEditTextUtiil.addSpace(etPhone, 2);

        // The number saved after the last successful login. The cursor is moved to the end so
        // typing continues after it. An empty or missing value leaves the field blank.
        String phone = SharedPreferencesUnit.getInstance(getApplicationContext()).loadString("phone");
        if(!TextUtils.isEmpty(phone)){
            etPhone.setText(phone);
            etPhone.setSelection(etPhone.getText().length());
        }

        // 实例化handler
        handler = new MyHandler(this);
    }

    /**
     * Both request branches require a non-empty number field that PhoneUtil.checkPhone accepts
     * once spaces are stripped. Login also requires a non-empty code. Any failed check shows a
     * prompt through printn and returns before any request is sent.
     */
    @OnClick({R.id.tv_get_code, R.id.bnt_login, R.id.tv_protocol, R.id.tv_invite_code_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    printn("请输入有效的手机号");
                    return;
                }

                if (!PhoneUtil.checkPhone(mEditTextUtiil.removeSpace(etPhone.getText().toString()))) {
                    printn("请输入有效的手机号");
                    return;
                }

                toGetCode();
                break;
            case R.id.bnt_login:
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    printn("请输入有效的手机号");
                    return;
                }

                if (!PhoneUtil.checkPhone(mEditTextUtiil.removeSpace(etPhone.getText().toString()))) {
                    printn("请输入有效的手机号");
                    return;
                }

                if (TextUtils.isEmpty(etPhoneCode.getText().toString())) {
                    printn("请输入手机验证码");
                    return;
                }

                getPhoneCodeLogin();
                break;
            case R.id.tv_protocol:
                AppUtil.toWebView(this,SERVICE_PROTOOL,"注册会员服务条款");
                break;
                // Opens RegisterActivity directly, without any field checks.
                case R.id.tv_invite_code_register:
                   toActivity(RegisterActivity.class);
                   break;
        }
    }

    /**
     * Sends the number with codeType "0" and reads the String result as a status code. An empty
     * result returns quietly. "8006" opens the bottom dialog. "0000" disables the button,
     * announces the send and starts the countdown. "8025" shows a wait prompt. Any other code only
     * hides the progress dialog.
     */
    private void toGetCode() {
        showProgressDialog();

        List<RequestParm> parms = new ArrayList<>();
        parms.add(new RequestParm("phone", mEditTextUtiil.removeSpace(etPhone.getText().toString())));
        parms.add(new RequestParm("codeType", "0"));

        WebRequestUtil.getInstance(this).getPhoneCode(parms, new ResultCallback<String>() {
            @Override
            public void getResult(String data) {
                hideProgressDialog();

                if (TextUtils.isEmpty(data)) return;

                if (!TextUtils.isEmpty(data) && "8006".equals(data)) {
                    showAlertDialog();
                    return;
                } else if (!TextUtils.isEmpty(data) && "0000".equals(data)) {
                    tvGetCode.setEnabled(false);
                    printn("验证码已发送");
                    // While this thread runs, backCountThread stays non-null, which keeps
                    // getPhoneCodeLogin from re-enabling the get-code button.
                    backCountThread = new BackCountThread(handler, 60);
                    backCountThread.start();
                } else if (!TextUtils.isEmpty(data) && "8025".equals(data)) {
                    printn("60秒后才能再次发送验证码");
                }
            }
        });
    }

    /**
     * Disables both buttons and shows progress while the token request is in flight, so a second
     * request cannot start from them. The stripped number goes as username, and the typed code
     * fills both the "code" and "password" parameters.
     */
    private void getPhoneCodeLogin() {
        tvGetCode.setEnabled(false);
        bntLogin.setEnabled(false);
        showProgressDialog();

        List<RequestParm> parms = new ArrayList<>();
        parms.add(new RequestParm("username", mEditTextUtiil.removeSpace(etPhone.getText().toString())));
        parms.add(new RequestParm("SCOPE", "ui"));
        parms.add(new RequestParm("grant_type", "password"));
        parms.add(new RequestParm("user_type", "api"));
        parms.add(new RequestParm("code", etPhoneCode.getText().toString()));
        parms.add(new RequestParm("codeType", "0"));
        parms.add(new RequestParm("password", etPhoneCode.getText().toString()));
        WebRequestUtil.getInstance(this).getToken(parms, new ResultCallback<String>() {
            @Override
            public void getResult(String data) {
                hideProgressDialog();
                // Re-enables get-code only when no countdown is running. Otherwise MyHandler
                // re-enables it when the count reaches zero.
                tvGetCode.setEnabled(backCountThread == null);
                bntLogin.setEnabled(true);
                if (!TextUtils.isEmpty(data)) {
                    // ResponseBean parses the reply, and its object is read as a JSON string with
                    // a "token" field. A non-String object or bad JSON prints the exception and
                    // leaves tokenBean null. A missing token becomes "" through optString. Both
                    // cases end in the failure prompt.
                    ResponseBean bean = new ResponseBean();
                    bean.init(data);
                    TokenBean tokenBean = null;
                    try {
                        JSONObject jsonObject = new JSONObject((String) bean.getObject());
                        String access_token = jsonObject.optString("token", "");
                        tokenBean = new TokenBean();
                        tokenBean.setAccess_token(access_token);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    // The success path runs in order: UserUtil stores the token, the stripped
                    // number is saved for the prefill in init, createPrice runs for "price" and
                    // then "rate", and finally MainActivity is opened.
                    if (tokenBean != null && !TextUtils.isEmpty(tokenBean.getAccess_token())) {
                        UserUtil.getInstance(getApplicationContext()).login(tokenBean);
                        SharedPreferencesUnit.getInstance(getActivityContext()).saveString("phone",mEditTextUtiil.removeSpace(etPhone.getText().toString()));
                        printn("登录成功");
                        AppUtil.createPrice(getApplicationContext(), "price");
                        AppUtil.createPrice(getApplicationContext(), "rate");
                        toActivity(MainActivity.class);
                    } else printn("登录失败");

                } else printn("登录失败");
            }
        });
    }

    /**
     * Static and holding the activity only weakly, so queued countdown messages do not keep a
     * destroyed activity reachable. Messages that arrive after the activity is collected are
     * dropped. msg.what carries the remaining count: 42 shows "42 s". Zero or less restores the
     * label, enables the button and clears backCountThread.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LoginActivity> mOuter;

        public MyHandler(LoginActivity activity) {
            mOuter = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = mOuter.get();
            if (activity != null) {
                if (msg.what > 0) {
                    activity.tvGetCode.setText(msg.what + " s");
                } else {
                    activity.tvGetCode.setEnabled(true);
                    activity.tvGetCode.setText("获取验证码");
                    activity.backCountThread = null;
                }
            }
        }
    }

    /**
     * The dialog is created once with its "know" button wired to dismiss it. Later calls only show
     * it again.
     */
    private void showAlertDialog() {
        if (mDialog == null) {
            mDialog = new CustomBottomDialog(this, R.layout.layout_custom_unregister_companier, R.style.CustomButtonDialog2);
            mDialog.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        mDialog.show();
    }

    /**
     * Ends a running countdown so it stops posting to the handler once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backCountThread != null) {
            backCountThread.endThread();
            backCountThread = null;
        }
    }
}
