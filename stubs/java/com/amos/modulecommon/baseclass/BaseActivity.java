// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.baseclass;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.amos.modulecommon.utils.PermissionUtils;
import com.amos.modulecommon.utils.ToastUtil;
import com.amos.modulecommon.utils.loading.LoadingDialogUtil;
import com.amos.modulecommon.widget.TitleView;

import butterknife.ButterKnife;

/** Screen base: content view, ButterKnife, then findViews, init(extras), widgetListener. */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity activity;
    private TitleView titleView;
    private LoadingDialogUtil loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        findViews();
        init(getIntent().getExtras());
        widgetListener();
    }

    protected abstract int getContentViewId();

    protected abstract void findViews();

    protected abstract void init(Bundle bundle);

    protected abstract void widgetListener();

    public <T extends View> T findViewByIds(int id) {
        return findViewById(id);
    }

    /** The TitleView of the content view. */
    public TitleView getTitleView() {
        if (titleView == null) {
            titleView = findTitle(getWindow().getDecorView());
        }
        return titleView;
    }

    private static TitleView findTitle(View view) {
        if (view instanceof TitleView) {
            return (TitleView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleView found = findTitle(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogUtil(this);
        }
        loadingDialog.showDialog("加载中...", false);
    }

    public void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.getInstance().requestPermissionsResult(permissions, grantResults, requestCode);
    }
}
