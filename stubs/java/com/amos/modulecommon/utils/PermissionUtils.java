// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.amos.modulecommon.interfaces.OnRequestPermissionsCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. One permission gets one onResult(name, granted); several get one
 * onResult per permission and then onResult("android.permission.REQUEST_ALL", allGranted). The
 * host activity passes its onRequestPermissionsResult to requestPermissionsResult.
 */
public class PermissionUtils {
    public static final String[] REQUEST_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private static final String REQUEST_ALL = "android.permission.REQUEST_ALL";
    private static final int FIRST_CODE = 0x7000;
    private static final PermissionUtils INSTANCE = new PermissionUtils();
    private final SparseArray<Pending> pending = new SparseArray<>();
    private int nextCode = FIRST_CODE;

    private static class Pending {
        final String[] permissions;
        final List<String> missing;
        final boolean multiple;
        final OnRequestPermissionsCallBack callBack;

        Pending(String[] permissions, List<String> missing, boolean multiple, OnRequestPermissionsCallBack callBack) {
            this.permissions = permissions;
            this.missing = missing;
            this.multiple = multiple;
            this.callBack = callBack;
        }
    }

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    public void requestPermission(Activity activity, String permission, OnRequestPermissionsCallBack callBack) {
        request(activity, new String[]{permission}, false, callBack);
    }

    public void requestPermission(Activity activity, String[] permissions, OnRequestPermissionsCallBack callBack) {
        request(activity, permissions, true, callBack);
    }

    private void request(Activity activity, String[] permissions, boolean multiple, OnRequestPermissionsCallBack callBack) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        Pending request = new Pending(permissions, missing, multiple, callBack);
        if (missing.isEmpty()) {
            deliver(request, new String[0], new int[0]);
            return;
        }
        int code = nextCode;
        nextCode = nextCode == 0x7fff ? FIRST_CODE : nextCode + 1;
        pending.put(code, request);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), code);
    }

    public void requestPermissionsResult(String[] permissions, int[] grantResults, int requestCode) {
        Pending request = pending.get(requestCode);
        if (request != null) {
            pending.remove(requestCode);
            deliver(request, permissions, grantResults);
        }
    }

    /** Reports each permission: granted if it was held before or the answer grants it. */
    private void deliver(Pending request, String[] asked, int[] results) {
        boolean all = true;
        for (String permission : request.permissions) {
            boolean granted = !request.missing.contains(permission);
            for (int i = 0; i < asked.length && i < results.length; i++) {
                if (asked[i].equals(permission)) {
                    granted = results[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            all &= granted;
            request.callBack.onResult(permission, granted);
        }
        if (request.multiple) {
            request.callBack.onResult(REQUEST_ALL, all);
        }
    }
}
