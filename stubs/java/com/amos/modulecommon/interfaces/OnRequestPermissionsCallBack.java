// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.interfaces;

/** The outcome of one permission, or of all with "android.permission.REQUEST_ALL"; on the main thread. */
public interface OnRequestPermissionsCallBack {
    void onResult(Object permission, boolean granted);
}
