package com.tormemex.sharepower.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.blm.ken_util.save_and_load.SharedPreferencesUnit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormemex.sharepower.activity.WebViewActivity;
import com.tormemex.sharepower.bean.BillingUnitPriceBean;

import java.util.ArrayList;

/**
 * Web page, locally kept price and rate lists, and permission check.
 */
public class AppUtil {

    /** Opens url in the app's web page screen under title. */
    public static void toWebView(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /** Starts an empty list under key ("price" or "rate") unless one is kept already. */
    public static void createPrice(Context context, String key) {
        SharedPreferencesUnit prefs = SharedPreferencesUnit.getInstance(context);
        if (TextUtils.isEmpty(prefs.loadString(key))) {
            prefs.saveString(key, "[]");
        }
    }

    /** Appends bean to the list kept under key. */
    public static void addPrice(Context context, BillingUnitPriceBean bean, String key) {
        SharedPreferencesUnit prefs = SharedPreferencesUnit.getInstance(context);
        ArrayList<BillingUnitPriceBean> list = null;
        String json = prefs.loadString(key);
        if (!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<BillingUnitPriceBean>>() {
            }.getType());
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(bean);
        prefs.saveString(key, new Gson().toJson(list));
    }

    /** Whether permission is granted; named for its first use, it checks any permission. */
    public static boolean checkCameraPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
