package com.tormemex.sharepower.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.activity.BaseActivity;

/**
 * Stand-in for the camera QR scanner: the camera is a device that is not here, so the scanned text
 * is typed in and returned as the scanner would, under "result" with RESULT_OK.
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("扫一扫");
        final EditText etResult = (EditText) findViewById(R.id.et_result);
        findViewById(R.id.bnt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("result", etResult.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
