// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.info;

import android.util.Log;

public class Li {
    private static final String TAG = "ken_util";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
