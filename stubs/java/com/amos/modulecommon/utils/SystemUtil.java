// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.amos.modulecommon.ModuleCommonApplication;

public class SystemUtil {
    /** An id of this device: the ANDROID_ID, or "" when it can't be read. */
    public static String getIMEI() {
        Context context = ModuleCommonApplication.getInstance().getAppContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getAppVersionCode() {
        Context context = ModuleCommonApplication.getInstance().getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
