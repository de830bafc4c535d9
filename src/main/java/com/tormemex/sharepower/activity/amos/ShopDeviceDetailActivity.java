package com.tormemex.sharepower.activity.amos;

/**
 * 设备--详情: the cabinet twin of ShopLineDetailActivity. It reads the "cabinetNo" extra and shows
 * the same screen with isLine false (cabinet rent, pay and shop info).
 */
public class ShopDeviceDetailActivity extends ShopLineDetailActivity {

    public ShopDeviceDetailActivity() {
        isLine = false;
    }
}
