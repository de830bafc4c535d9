/*
 * Builds a route URI for the AMap or Baidu map app and starts it with an explicit package, so only
 * that app receives the intent. open does not check whether the app is installed. startActivity
 * throws ActivityNotFoundException when no activity matches, so isGdMapInstalled or
 * isBaiduMapInstalled is checked first.
 */
package com.tormemex.sharepower.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amos.modulecommon.ModuleCommonApplication;

/**
 * Route planning in the AMap (Gaode) or Baidu map app. A start at 0,0 means the user's own
 * position.
 */
public class MapUtils {
    private static final String GAODE = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";

    public static boolean isGdMapInstalled() {
        return isInstalled(GAODE);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU);
    }

    public static void openGaoDeNavi(Context context, double sLat, double sLon, String sName,
                                     double dLat, double dLon, String dName) {
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName());
        // Only an exact 0,0 leaves out the start, so the app plans from its own location; any
        // other pair, such as 0,116.4, is sent as given.
        if (sLat != 0 || sLon != 0) {
            uri += "&slat=" + sLat + "&slon=" + sLon + "&sname=" + Uri.encode(sName);
        }
        // Names are URI-encoded so Chinese text or an & in them cannot break the query.
        uri += "&dlat=" + dLat + "&dlon=" + dLon + "&dname=" + Uri.encode(dName) + "&dev=0&t=0";
        open(context, GAODE, uri);
    }

    public static void openBaiDuNavi(Context context, double sLat, double sLon, String sName,
                                     double dLat, double dLon, String dName) {
        String uri = "baidumap://map/direction?";
        if (sLat != 0 || sLon != 0) {
            // Baidu takes each point as one encoded "latlng:lat,lon|name:..." value; the trailing
            // & joins the destination that follows.
            uri += "origin=" + Uri.encode("latlng:" + sLat + "," + sLon + "|name:" + sName) + "&";
        }
        uri += "destination=" + Uri.encode("latlng:" + dLat + "," + dLon + "|name:" + dName)
                + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(context.getPackageName());
        open(context, BAIDU, uri);
    }

    private static void open(Context context, String pkg, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        context.startActivity(intent);
    }

    private static boolean isInstalled(String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, which is
            // read here as not installed.
            ModuleCommonApplication.getInstance().getAppContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
