// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Dialogs built in code: an action sheet and a two-button message. */
public class DialogUtil {

    /** A list of items and a cancel button; a tap on an item reports its index. The app passes no title and no cancel text. */
    public static CustomDialog showIosDialog(Activity activity, String title, final String[] items, int gravity,
                                             String cancelText, final CustomDialog.OnDialogClickListener listener) {
        final CustomDialog dialog = new CustomDialog(activity);
        LinearLayout root = column(activity);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = text(activity, items[i], Color.rgb(0x1E, 0x88, 0xE5));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, position, items[position]);
                }
            });
            root.addView(item);
        }
        TextView cancel = text(activity, "取消", Color.DKGRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel);
        dialog.createDialog(root, true);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        dialog.show();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /** Title, message and two buttons reporting positions 0 (left) and 1 (right). */
    public static CustomDialog showMessageDg(Activity activity, String title, String message, String leftBtn, String rightBtn,
                                             final CustomDialog.OnDialogClickListener left,
                                             final CustomDialog.OnDialogClickListener right) {
        final CustomDialog dialog = new CustomDialog(activity);
        LinearLayout root = column(activity);
        TextView titleView = text(activity, title, Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(titleView);
        TextView messageView = text(activity, message, Color.DKGRAY);
        messageView.setGravity(Gravity.START);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(activity, dialog, leftBtn, Color.DKGRAY, 0, left), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(activity, dialog, rightBtn, Color.rgb(0x1E, 0x88, 0xE5), 1, right), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.createDialog(root, false);
        dialog.show();
        dialog.setDialogWidth(80, 0);
        return dialog;
    }

    private static TextView button(Activity activity, final CustomDialog dialog, String label, int color, final int position,
                                   final CustomDialog.OnDialogClickListener listener) {
        TextView button = text(activity, label, color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, position, null);
            }
        });
        return button;
    }

    private static LinearLayout column(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        return root;
    }

    private static TextView text(Activity activity, String value, int color) {
        TextView view = new TextView(activity);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color);
        view.setText(value);
        return view;
    }
}
