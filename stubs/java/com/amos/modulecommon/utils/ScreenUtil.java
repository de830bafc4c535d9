// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils;

import android.content.res.Resources;

import com.amos.modulecommon.ModuleCommonApplication;

public class ScreenUtil {
    private static Resources resources() {
        return ModuleCommonApplication.getInstance().getAppContext().getResources();
    }

    public static int getScreenHeightPx() {
        return resources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = resources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(float dp) {
        return (int) (dp * resources().getDisplayMetrics().density + 0.5f);
    }
}
