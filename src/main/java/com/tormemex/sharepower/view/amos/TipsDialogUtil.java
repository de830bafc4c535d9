/*
 * Each show builds a fresh Dialog from dialog_tips, fills its icon, title, message and button
 * labels, and stores it in dialog. dismiss therefore always acts on the most recently shown
 * dialog. A button without its own listener falls back to one shared closer.
 */
package com.tormemex.sharepower.view.amos;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormemex.sharepower.R;

/**
 * Two-button prompt with an icon, a title and a message. A null listener just closes it; a given
 * listener is called and closes it itself through dismiss().
 */
public class TipsDialogUtil {

    private Context context;
    /**
     * Replaced on every show; an earlier dialog still on screen can no longer be reached through
     * dismiss.
     */
    private Dialog dialog;

    public TipsDialogUtil(Context context) {
        this.context = context;
    }

    public void show(String title, String msg, int icon, String cancelTxt, String okTxt,
                     View.OnClickListener cancelListener, View.OnClickListener okListener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tips);
        ((ImageView) dialog.findViewById(R.id.img_icon)).setImageResource(icon);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.txt_content)).setText(msg);
        TextView txtCancel = dialog.findViewById(R.id.txt_cancel);
        TextView txtSure = dialog.findViewById(R.id.txt_sure);
        txtCancel.setText(cancelTxt);
        txtSure.setText(okTxt);
        // One closer serves both buttons when their listeners are null.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        txtCancel.setOnClickListener(cancelListener != null ? cancelListener : close);
        txtSure.setOnClickListener(okListener != null ? okListener : close);
        dialog.show();
    }

    public void dismiss() {
        // Before the first show there is no dialog, and the call does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
