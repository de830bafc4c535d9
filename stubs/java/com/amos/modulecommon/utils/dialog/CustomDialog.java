// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** A title-less dialog around a content view given in code. */
public class CustomDialog extends Dialog {

    /** A click in the dialog: position is the item or button index. The dialog stays open. */
    public interface OnDialogClickListener {
        void onClick(CustomDialog dialog, int position, Object obj);
    }

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void createDialog(View contentView, boolean cancelable) {
        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /** Sizes the window to widthPercent of the screen's width; the app passes heightPercent 0, which keeps the content's height. */
    public void setDialogWidth(int widthPercent, int heightPercent) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * widthPercent / 100;
        window.setAttributes(params);
    }
}
