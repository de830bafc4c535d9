// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils.loading;

import android.app.Activity;
import android.app.ProgressDialog;

/** A modal bar showing a download's progress in percent. */
public class DownProgressDialogUtil {
    private final Activity activity;
    private ProgressDialog dialog;

    public DownProgressDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(String title, String msg, boolean cancelable) {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
        }
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgress(0);
        dialog.show();
    }

    public void setProgress(int percent) {
        if (dialog != null) {
            dialog.setProgress(percent);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
