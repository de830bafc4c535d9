/*
 * Renders the logged-in user's agent number as a QR bitmap, drawing each module as a square on a
 * canvas, and shows it beside the number. Without a user or an agent number, neither view is
 * filled.
 */
package com.tormemex.sharepower.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.blm.ken_util.info.ScreenInfoUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.config.Constant;
import com.tormemex.sharepower.util.AppStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的二维码: a QR image of the user's agent number.
 */
public class MyQrCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        setTranslucentNavigation();
        findViewById(R.id.view_top_space).getLayoutParams().height = ScreenInfoUtil.getStatusBarHeight();
        setTitleTxt("我的二维码");
        // QRCodeWriter refuses empty contents.
        if (AppStore.userBean != null && !TextUtils.isEmpty(AppStore.userBean.getAgentNo())) {
            String agentNo = AppStore.userBean.getAgentNo();
            ((TextView) findViewById(R.id.tv_agent_no)).setText(agentNo);
            ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(createQrCode(agentNo));
        }
    }

    /**
     * Each module is a square of LABEL_SIZE px; the quiet zone is LINE_STROKE_WIDTH modules wide.
     */
    private Bitmap createQrCode(String text) {
        // UTF-8 lets non-ASCII text encode; MARGIN sets the quiet-zone width in modules.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, Constant.LINE_STROKE_WIDTH);
        BitMatrix matrix;
        try {
            // A requested size of 0 by 0 yields the matrix at its natural size, one bit per module
            // including the margin, so all scaling happens below.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int cell = Constant.LABEL_SIZE;
        // Example: a 21-module code with a margin of 4 gives a 29 by 29 matrix, so the bitmap is
        // 29 times cell pixels per side.
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth() * cell, matrix.getHeight() * cell, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill first means only the dark modules need drawing.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // Module (x, y) fills the square from (x·cell, y·cell) to ((x+1)·cell,
                    // (y+1)·cell).
                    canvas.drawRect(x * cell, y * cell, (x + 1) * cell, (y + 1) * cell, paint);
                }
            }
        }
        return bitmap;
    }
}
