// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.info;

import android.content.Context;
import android.content.res.Resources;

public class ScreenInfoUtil {
    private final Context context;

    private ScreenInfoUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenInfoUtil getInstance(Context context) {
        return new ScreenInfoUtil(context);
    }

    /** Screen width in pixels. */
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
