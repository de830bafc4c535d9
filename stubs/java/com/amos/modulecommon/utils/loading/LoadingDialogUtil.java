// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils.loading;

import android.app.Activity;
import android.app.ProgressDialog;

/** A modal spinner with a message. */
public class LoadingDialogUtil {
    private final Activity activity;
    private ProgressDialog dialog;

    public LoadingDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(String msg, boolean cancelable) {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
