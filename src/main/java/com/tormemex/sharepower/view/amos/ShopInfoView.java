/*
 * Shows one shop's details from a DeviceDetailBean: business hours, description, a percentage and
 * a fourth row whose label and value depend on isLine. When isLine is true that row shows the
 * placement time, otherwise the counts available to borrow and to return. Nothing is filled until
 * initData is called with the data.
 */
package com.tormemex.sharepower.view.amos;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amos.modulecommon.baseclass.BaseViewGroup;
import com.amos.modulecommon.utils.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.DeviceDetailBean;

public class ShopInfoView extends BaseViewGroup {

    private TextView txt_shop_time, txt_shop_des, txt_shop_proportion, txt_shop_power, txtkey1;
    /**
     * Only the three-argument constructor sets this, after super() has run, so it is read in
     * initData rather than in init.
     */
    private boolean isLine = false;
    private SmartRefreshLayout refresh_view;

    public ShopInfoView(Context context) {
        super(context);
    }

    public ShopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShopInfoView(Context context, SmartRefreshLayout refresh_view) {
        super(context);
        this.refresh_view = refresh_view;
    }

    public ShopInfoView(Context context, SmartRefreshLayout refresh_view, boolean isLine) {
        super(context);
        this.refresh_view = refresh_view;
        this.isLine = isLine;
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_shop_info;
    }

    @Override
    protected void init(Bundle bundle) {

    }

    @Override
    public void findViews() {
        txt_shop_time = findViewByIds(R.id.txt_shop_time);
        txt_shop_des = findViewByIds(R.id.txt_shop_des);
        txt_shop_proportion = findViewByIds(R.id.txt_shop_proportion);
        txt_shop_power = findViewByIds(R.id.txt_shop_power);
        txtkey1 = findViewByIds(R.id.txtkey1);
        RelativeLayout view_content_p = findViewByIds(R.id.view_content_p);
        // The minimum height is the screen height less the status bar and 96dp, e.g. 1920 px less
        // 72 px less 288 px at density 3 gives 1560 px, so short content still fills that space.
        view_content_p.setMinimumHeight(ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil.dip2px(96.0F));
    }

    @Override
    public void widgetListener() {

    }

    public void initData(DeviceDetailBean data) {
        txt_shop_time.setText(data.getBusinessHours());
        txt_shop_des.setText(data.getShopDesc());
        // The proportion is shown with a "%" appended, e.g. 30 becomes "30%".
        txt_shop_proportion.setText(data.getProportion() + "%");

        if (isLine) {
            txtkey1.setText("铺设时间：");
            txt_shop_power.setText(data.getCreateTime() + "");
        } else {
            txtkey1.setText("设备状态：");
            // Both counts share one line, separated by spaces, e.g. "可借5      可还3".
            txt_shop_power.setText("可借" + data.getAvailableCount() + "      " + "可还" + data.getCanReturn());
        }
    }

}
