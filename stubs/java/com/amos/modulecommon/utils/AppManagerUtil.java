// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.amos.modulecommon.ModuleCommonApplication;

/** Closes the app's activities. */
public class AppManagerUtil {
    private static final AppManagerUtil INSTANCE = new AppManagerUtil();

    public static AppManagerUtil getAppManager() {
        return INSTANCE;
    }

    /** Finishes every activity of the app's tasks. */
    public void finishAllActivity() {
        ActivityManager manager = (ActivityManager) ModuleCommonApplication.getInstance().getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }

    public void exitApp() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
