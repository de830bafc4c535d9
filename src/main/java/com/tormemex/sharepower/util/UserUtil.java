/*
 * Keeps the login token and the user profile as JSON in shared preferences and mirrors them in
 * AppStore's static fields. Each getInstance builds a new object whose constructor reloads both
 * from storage, so a later call overwrites AppStore with the stored copies. login and saveUser set
 * the field in memory first, then write storage.
 */
package com.tormemex.sharepower.util;

import android.content.Context;
import android.text.TextUtils;

import com.blm.ken_util.save_and_load.SharedPreferencesUnit;
import com.google.gson.Gson;
import com.tormemex.sharepower.bean.TokenBean;
import com.tormemex.sharepower.bean.UserInfoBean;
import com.tormemex.sharepower.config.Constant;

/**
 * Keeps the token and the user across starts. getInstance loads the kept ones back into AppStore,
 * so the application does it once at start.
 */
public class UserUtil {
    private final SharedPreferencesUnit prefs;
    private final Gson gson = new Gson();

    private UserUtil(Context context) {
        // Uses the application context rather than the caller's.
        prefs = SharedPreferencesUnit.getInstance(context.getApplicationContext());
        String token = prefs.loadString(Constant.LOGIN_INFO);
        // An empty or absent stored value leaves AppStore's field as it is, so nothing is cleared
        // here.
        if (!TextUtils.isEmpty(token)) {
            AppStore.tokenBean = gson.fromJson(token, TokenBean.class);
        }
        String user = prefs.loadString(Constant.USER_INFO);
        if (!TextUtils.isEmpty(user)) {
            AppStore.userBean = gson.fromJson(user, UserInfoBean.class);
        }
    }

    public static UserUtil getInstance(Context context) {
        // Nothing is cached: each call makes a new instance, and each instance reads storage
        // again.
        return new UserUtil(context);
    }

    public void login(TokenBean tokenBean) {
        AppStore.tokenBean = tokenBean;
        prefs.saveString(Constant.LOGIN_INFO, gson.toJson(tokenBean));
    }

    public void saveUser(UserInfoBean userBean) {
        AppStore.userBean = userBean;
        prefs.saveString(Constant.USER_INFO, gson.toJson(userBean));
    }
}
