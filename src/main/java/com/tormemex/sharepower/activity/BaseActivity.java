/*
 * Common behaviour for screens built on FragmentActivity. It wires the back button after any
 * content view is set, and offers status-bar styling, toasts, one reusable blocking progress
 * dialog and shortcuts for starting screens. Subclasses call setContentView themselves, which
 * triggers onContentChanged, and then apply the helpers. The dialog is dismissed in onDestroy, so
 * no screen is left with it showing.
 */
package com.tormemex.sharepower.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tormemex.sharepower.R;

/**
 * Base of the older screens: status bar, the common title bar (title txt_title, back img_go_back),
 * toasts, a loading dialog and screen starts. Subclasses set their own content view.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Created on the first show and then reused; it can never be cancelled by the back key or by
     * touches outside it.
     */
    private ProgressDialog progressDialog;

    /** Once the content is set, the title bar's back view closes the screen. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // This runs after every setContentView, so any layout holding img_go_back gets a working
        // back button with no subclass code. Layouts without that view are skipped.
        View back = findViewById(R.id.img_go_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /** Lays the content under a transparent status bar; layouts keep a spacer of its height. */
    public void setTranslucentNavigation() {
        // From Lollipop the content is drawn under a fully transparent bar. On KitKat only the
        // translucent flag exists, so the bar stays tinted. Older versions are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Colours the status bar; dark icons over a light colour. */
    public void setTintColorResource(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(colorRes);
            getWindow().setStatusBarColor(color);
            // The light-icon flag needs Marshmallow. It is set when the sum of the three channels
            // is above 558: white (765) qualifies, while mid grey at 128 per channel (384) does
            // not. The flag is never cleared afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Color.red(color) + Color.green(color) + Color.blue(color) > 3 * 186) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public void setTitleTxt(String title) {
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void printn(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String msg) {
        // A finishing activity cannot show a dialog, so callbacks that arrive late skip it.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // Each show replaces the message; an empty or null message falls back to the default
        // loading text.
        progressDialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog was made or it is already hidden, so callers may hide it
        // more than once.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissProgressDialog() {
        hideProgressDialog();
    }

    public void toActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void toActivity(int requestCode, Class<?> cls) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void toActivity(int requestCode, Class<?> cls, Bundle extras) {
        startActivityForResult(new Intent(this, cls).putExtras(extras), requestCode);
    }

    public Context getActivityContext() {
        return this;
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so that the dialog's window is not left attached to a destroyed
        // activity.
        hideProgressDialog();
        super.onDestroy();
    }
}
