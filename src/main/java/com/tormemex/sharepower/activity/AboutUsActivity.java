/*
 * Shows the installed version name and starts an update check on each tap. Storage permission
 * results are handed to PermissionUtils, so that a download which asked for them can go on.
 */
package com.tormemex.sharepower.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.amos.modulecommon.utils.PermissionUtils;
import com.blm.ken_util.info.ScreenInfoUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.util.amos.update.UpdateVersionUtil;

/**
 * 关于我们: the app version and a manual update check, which toasts when already up to date.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("关于我们");
        // Stays empty when the package lookup fails, so the label then shows only its prefix.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 " + version);
        findViewById(R.id.tv_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new checker is made on each tap, so nothing carries over between checks.
                new UpdateVersionUtil(AboutUsActivity.this, true).checkUpdate();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download asks for storage through PermissionUtils, as on the main screen.
        if (permissions.length > 0 && grantResults.length > 0) {
            PermissionUtils.getInstance().requestPermissionsResult(permissions, grantResults, requestCode);
        }
    }
}
