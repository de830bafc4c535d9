// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon;

import android.content.Context;

/** Holds the application context for the helpers that take none. */
public class ModuleCommonApplication {
    private static final ModuleCommonApplication INSTANCE = new ModuleCommonApplication();
    private Context appContext;

    public static ModuleCommonApplication getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }
}
