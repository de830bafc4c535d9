/*
 * Sizes the top spacer to the status bar height under the translucent bars, then asks for the
 * wallet with no parameters while a progress dialog shows. The reply's balance is written into
 * tv_balance.
 */
package com.tormemex.sharepower.wallet.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.BaseActivity;
import com.tormemex.sharepower.bean.MyWalletBean;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.util.ArrayList;

/**
 * 我的钱包: shows wallet/myWallet.
 */
public class MyWalletActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("我的钱包");
        final TextView tvBalance = (TextView) findViewById(R.id.tv_balance);
        showProgressDialog();
        // An empty parameter list sends a request with no query values.
        WebRequestUtil.getInstance(getApplicationContext()).getMyWalletInfo(new ArrayList<RequestParm>(), new ResultCallback<MyWalletBean>() {
            @Override
            public void getResult(MyWalletBean bean) {
                // The progress dialog is hidden first, so a failed request, delivered as null,
                // also clears it; the balance text is then left unchanged.
                hideProgressDialog();
                if (bean != null) {
                    tvBalance.setText(bean.getBalance());
                }
            }
        });
    }
}
