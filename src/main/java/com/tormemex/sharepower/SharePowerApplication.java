package com.tormemex.sharepower;

import com.amos.modulecommon.ModuleCommonApplication;
import com.blm.ken_util.crash_exception.CrashApplication;
import com.tormemex.sharepower.util.UserUtil;

/**
 * The application: gives the common module its context and loads the kept session.
 */
public class SharePowerApplication extends CrashApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ModuleCommonApplication.getInstance().init(this);
        UserUtil.getInstance(this);
    }
}
