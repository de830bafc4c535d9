// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.baseclass;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.amos.modulecommon.utils.ToastUtil;

/** A view that inflates getContentViewId() into itself and runs findViews, init(null), widgetListener in its constructor. */
public abstract class BaseViewGroup extends LinearLayout {
    protected Context context;

    public BaseViewGroup(Context context) {
        super(context);
        setUp(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context);
    }

    private void setUp(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getContentViewId(), this, true);
        findViews();
        init(null);
        widgetListener();
    }

    protected abstract int getContentViewId();

    protected abstract void findViews();

    protected abstract void init(Bundle bundle);

    protected abstract void widgetListener();

    public <T extends View> T findViewByIds(int id) {
        return findViewById(id);
    }

    public void showProgress() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress();
        }
    }

    public void dismissProgress() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissProgress();
        }
    }

    public void showToast(String msg) {
        ToastUtil.showToast(context, msg);
    }
}
