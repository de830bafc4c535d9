package com.tormemex.sharepower.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tormemex.sharepower.bean.TokenBean;
import com.tormemex.sharepower.bean.UserInfoBean;

/**
 * The session in memory: the signed-in user and the token sent with every request.
 */
public class AppStore {
    public static UserInfoBean userBean;
    public static TokenBean tokenBean;

    /** Tells that a permission was refused and offers the app's system settings to grant it. */
    public static void showCameraPermissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("缺少所需权限，请在设置中打开相机、存储或定位权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
