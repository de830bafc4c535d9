// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/** A dialog of the given layout and theme, full width at the bottom of the window. */
public class CustomBottomDialog extends Dialog {

    public CustomBottomDialog(Context context, int layoutResId, int themeResId) {
        super(context, themeResId);
        setContentView(layoutResId);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
