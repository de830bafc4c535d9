/*
 * Checks the server for a newer app build and walks the user through downloading and installing
 * it. checkUpdate posts a version request through RequestUtil and compares the returned
 * versionCode with the installed one. When the server's version is newer it offers a dialog;
 * confirming asks for a permission, downloads the package on RequestExecutor behind a progress
 * dialog, then launches the system installer through installApk. The held Activity serves dialogs,
 * toasts and UI-thread posting, and isShowToast decides whether an up-to-date result is reported.
 */
package com.tormemex.sharepower.util.amos.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.amos.modulecommon.configs.ConstantFile;
import com.amos.modulecommon.executor.RequestExecutor;
import com.amos.modulecommon.interfaces.OnFileLoadCallBack;
import com.amos.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.amos.modulecommon.utils.AppManagerUtil;
import com.amos.modulecommon.utils.FileUtil;
import com.amos.modulecommon.utils.LogUtil;
import com.amos.modulecommon.utils.PermissionUtils;
import com.amos.modulecommon.utils.StringUtil;
import com.amos.modulecommon.utils.SystemUtil;
import com.amos.modulecommon.utils.ToastUtil;
import com.amos.modulecommon.utils.dialog.CustomDialog;
import com.amos.modulecommon.utils.dialog.DialogUtil;
import com.amos.modulecommon.utils.loading.DownProgressDialogUtil;
import com.amos.modulecommon.utils.loading.LoadingDialogUtil;
import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class UpdateVersionUtil {
    private Activity activity;
    private UpdateBean bean;
    /**
     * When false, a check that finds no newer version stays silent; onFail toasts its error either
     * way.
     */
    private boolean isShowToast = false;
    /**
     * Both dialog helpers are created on first use and reused for later checks on the same
     * instance.
     */
    private DownProgressDialogUtil downProgressDialogUtil;
    private LoadingDialogUtil loadingDialogUtil;

    public UpdateVersionUtil(Activity activity, boolean isShowToast) {
        this.activity = activity;
        this.isShowToast = isShowToast;
    }

    /**
     * Only stores the result in bean when the callback fires; nothing is shown and no download
     * starts from here.
     */
    public void checkUpdate1() {
        ArrayList<RequestParm> list = new ArrayList<>();
        WebRequestUtil.getInstance(activity).checkUpdate(list, new ResultCallback<UpdateBean>() {
            @Override
            public void getResult(UpdateBean object) {
                bean = object;

            }
        });
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        showProgress();
        // The method value ends up in the URL through getHostUrl rather than in the body.
        HashMap<String, Object> hashMap = RequestUtil.getParamsBuild("user/version/manage").build();
        RequestUtil.getInstance().postJson(hashMap, new HttpRequestCallBack(UpdateBean.class) {
            @Override
            public void onSuccess(Object object, String successMSG) {
                dismissProgress();
                bean = (UpdateBean) object;
                // A null result is treated the same as being up to date.
                if (bean == null) {
                    if (isShowToast) {
                        ToastUtil.showToast(activity, "当前已是最新版本");
                    }
                    return;
                }
                if (!TextUtils.isEmpty(bean.getVersionCode())) {
                    // versionCode arrives as a string, and parseInt throws NumberFormatException
                    // for non-numeric text. Example: server 12 against installed 11 opens the
                    // dialog; 11 or lower falls through to the up-to-date toast.
                    if (Integer.parseInt(bean.getVersionCode()) > SystemUtil.getAppVersionCode()) {
                        DialogUtil.showMessageDg(activity, "发现新版本", bean.getVersionInfo(), "取消", "确定", new CustomDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(CustomDialog customDialog, int whichButton, Object obj) {
                                // isMust returns false, so cancel closes the dialog; with true it
                                // would exit the app instead.
                                if (isMust()) {
                                    AppManagerUtil.getAppManager().exitApp();
                                } else {
                                    customDialog.dismiss();
                                }
                            }
                        }, new CustomDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(CustomDialog customDialog, int whichButton, Object obj) {
                                customDialog.dismiss();
                                // The download starts only after the permission result comes back
                                // granted.
                                PermissionUtils.getInstance().requestPermission(activity, PermissionUtils.REQUEST_PERMISSIONS[5], new OnRequestPermissionsCallBack() {
                                    @Override
                                    public void onResult(Object object, boolean isGranted) {
                                        LogUtil.i(object + "........." + isGranted);
                                        if (isGranted) {
                                            FileUtil.createAllFile();
                                            // bean is read from the field when this callback runs,
                                            // so a later check on the same instance could already
                                            // have replaced it.
                                            downLoadApk(bean.getUrl());
                                        } else {
                                            ToastUtil.showToast(activity, "您已拒绝了文件存储权限");
                                            if (isMust()) {
                                                AppManagerUtil.getAppManager().exitApp();
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        if (isShowToast) {
                            ToastUtil.showToast(activity, "当前已是最新版本");
                        }
                    }
                } else {
                    if (isShowToast) {
                        ToastUtil.showToast(activity, "当前已是最新版本");
                    }
                }
            }

            @Override
            public void onFail(final String errorCode, final String errorMsg) {
                dismissProgress();
                // The loading dialog is closed before the toast, as on success.
                ToastUtil.showToast(activity, errorMsg);
            }
        });
    }

    private boolean isMust() {
        return false;
    }

    /**
     * 下载APK
     */
    private void downLoadApk(final String url) {
        //去下载
        String path = StringUtil.getLocalCachePath(url, ConstantFile.PATH_DOWNLOAD);
        // The path depends only on the URL, so installApk recomputes the same file; a file already
        // at that path is installed without downloading again.
        final File file = new File(path);
        if (file.exists()) {
            installApk(url);
        } else {
            if (downProgressDialogUtil == null) {
                downProgressDialogUtil = new DownProgressDialogUtil(activity);
            }
            // Cancelable only when the update is not mandatory.
            downProgressDialogUtil.showDialog("提示", "正在下载中，请稍后...", !isMust());

            // The download call runs from a RequestExecutor task, while progress updates are
            // posted back to the UI thread because they touch the dialog.
            RequestExecutor.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    RequestUtil.getInstance().downLoadFile(url, new OnFileLoadCallBack() {
                        @Override
                        public void ResultProgress(final int progress, long total, long current) {
                            if (downProgressDialogUtil != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        downProgressDialogUtil.setProgress(progress);
                                    }
                                });
                            }
                        }
                    }, new HttpRequestCallBack() {
                        @Override
                        public void onSuccess(Object object, String successMSG) {
                            // The installer is launched before the progress dialog is dismissed.
                            installApk(url);
                            downProgressDialogUtil.dismissDialog();
                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            downProgressDialogUtil.dismissDialog();
                            ToastUtil.showToast(activity, errorMsg);
                        }
                    });
                }
            });
        }
    }

    /**
     * 安装APK
     */
    private void installApk(String url) {
        String path = StringUtil.getLocalCachePath(url, ConstantFile.PATH_DOWNLOAD);
        File file = new File(path);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3 共享的文件
            Uri apkUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older versions pass the plain file Uri and start the installer in a new task.
            Uri uri = Uri.fromFile(file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        // The installer's outcome returns to the activity's onActivityResult under request code
        // 1015.
        activity.startActivityForResult(intent, 1015);
        if (isMust()) {
            AppManagerUtil.getAppManager().finishAllActivity();
        }
    }

    public void showProgress() {
        showProgress(false);
    }

    public void showProgress(boolean isCancel) {
        showProgress(activity.getString(R.string.process_handle_wait), isCancel);
    }

    public void showProgress(String msg, boolean isCancel) {
        // Skipped once the activity is destroyed or finishing, so no dialog is attached to a
        // window that is gone.
        if (isDestroy()) {
            return;
        }
        if (loadingDialogUtil == null) {
            loadingDialogUtil = new LoadingDialogUtil(activity);
        }
        // A null or empty message falls back to the same wait string the shorter overloads use.
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getString(R.string.process_handle_wait);
        }
        loadingDialogUtil.showDialog(msg, isCancel);
    }

    public void dismissProgress() {
        if (isDestroy()) {
            return;
        }
        if (loadingDialogUtil != null) {
            loadingDialogUtil.dismissDialog();
        }
    }


    /**
     * isDestroyed exists only from API 17; older devices use isFinishing, which is already true
     * while the activity is closing.
     */
    public boolean isDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        } else {
            return activity.isFinishing();
        }
    }

}
