package com.tormemex.sharepower.activity;

import android.os.Bundle;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.tormemex.sharepower.R;

/**
 * 消息通知. Opened from the mine tab; nothing in the app says more than its title.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_page);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("消息通知");
    }
}
