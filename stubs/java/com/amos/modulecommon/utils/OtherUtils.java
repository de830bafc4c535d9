// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

public class OtherUtils {
    private static final OtherUtils INSTANCE = new OtherUtils();
    private static final long INTERVAL = 500;
    private WeakReference<View> lastView = new WeakReference<>(null);
    private long lastTime;

    public static OtherUtils getInstance() {
        return INSTANCE;
    }

    /** True when the same view was clicked less than half a second ago: the click is to be dropped. */
    public boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastView.get() == view && now - lastTime < INTERVAL;
        lastView = new WeakReference<>(view);
        lastTime = now;
        return fast;
    }
}
