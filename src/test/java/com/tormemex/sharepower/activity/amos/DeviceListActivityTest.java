/*
 * Checks the device list screen and the two detail screens it opens, against stub data on
 * Robolectric. The screen holds two fragments, one listing cabinets and one listing shop lines,
 * switched by the radio buttons. Its rows start the order list, the shop line detail or the
 * cabinet detail, and the test builds each screen from the started intent. The shop detail is also
 * checked for its statistics tabs, the call confirmation, the map choice for navigation, and a
 * refresh that fails on an expired token. A further test recreates the screen and checks that both
 * tabs still switch.
 */
package com.tormemex.sharepower.activity.amos;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.bean.DeviceLeaseTotalBean;
import com.tormemex.sharepower.util.AppStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.find;
import static com.tormemex.sharepower.TestSupport.pullDown;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.started;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static com.tormemex.sharepower.TestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My devices: the device and line lists, a shop's and a cabinet's detail with statistics, call, navigation, orders. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    @Before
    public void setUp() {
        TestSupport.signedIn();
    }

    @Test
    public void listsDetailsStatisticsCallNavigationAndOrders() {
        DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // Fragment 0 holds the cabinet list and fragment 1 the shop line list.
        ListView cabinets = list(a, 0), shops = list(a, 1);
        waitRows(cabinets, 10);
        assertEquals("C1001", text(row(cabinets, 0), R.id.txt_power_id));
        // The right radio button shows the shop line fragment, whose list loads three rows.
        click(a.findViewById(R.id.radio_btn_right));
        waitRows(shops, 3);
        assertTrue(shops.isShown());
        View ls01 = row(shops, 0);
        // Four fields of the first row are joined with spaces, so one assertion checks name, line
        // count, order count and income together.
        assertEquals("星巴克(国贸店) 3根 4 ¥6.00", text(ls01, R.id.txt_shop_name) + " " + text(ls01, R.id.txt_power_id) + " "
                + text(ls01, R.id.txt_order_count) + " " + text(ls01, R.id.txt_income));

        // The order button opens the order list with the shop's number under cabinetNo and isLine
        // true; clicking the row itself opens the shop line detail.
        click(ls01.findViewById(R.id.txt_order));
        Intent orders = started(a, OrderListActivity.class);
        assertEquals("LS01", orders.getStringExtra("cabinetNo"));
        assertTrue(orders.getBooleanExtra("isLine", false));
        click(ls01);
        ShopLineDetailActivity d = Robolectric.buildActivity(ShopLineDetailActivity.class, started(a, ShopLineDetailActivity.class)).setup().get();
        // Four children in the hours view mark the detail as loaded before its texts are read.
        TestSupport.waitUntil(() -> ((LinearLayout) d.findViewById(R.id.view_hours)).getChildCount() == 4);
        assertEquals("星巴克(国贸店) L2001,L2002,L2003 李娜", text(d, R.id.txt_shop_name) + " " + text(d, R.id.txt_power_id) + " " + text(d, R.id.txt_user_name));
        ListView rent = d.findViewById(R.id.lv_base);
        shown(rent, 3);
        // The expected row text is built from the adapter's first bean, so the check follows the
        // bean's values rather than fixed numbers.
        DeviceLeaseTotalBean today = (DeviceLeaseTotalBean) rent.getAdapter().getItem(0);
        assertEquals("3", today.getOrderNum());
        View row = rent.getChildAt(0);
        assertEquals("租借时长 " + today.getRentTime() + "h " + today.getRentTimeRate() + "%", text(row, R.id.txt_money1_key) + " "
                + text(row, R.id.txt_money1) + " " + text(row, R.id.txt_money_percent1));

        // The middle tab swaps in payment statistics: amount and order count for each of two
        // payment channels.
        click(d.findViewById(R.id.radio_btn_middle));
        ListView pay = d.findViewById(R.id.lv_base);
        shown(pay, 3);
        assertEquals("¥1.00 1 ¥2.00 1", text(pay.getChildAt(0), R.id.txt_money_wx) + " " + text(pay.getChildAt(0), R.id.txt_order_wx) + " "
                + text(pay.getChildAt(0), R.id.txt_money_ali) + " " + text(pay.getChildAt(0), R.id.txt_order_ali));
        // The right tab shows the shop's hours, its proportion and the laying-time label.
        click(d.findViewById(R.id.radio_btn_right));
        assertEquals("周一-周日_09:00-22:00 80% 铺设时间：", text(d, R.id.txt_shop_time) + " " + text(d, R.id.txt_shop_proportion) + " " + text(d, R.id.txtkey1));

        // With the call permission granted, the contact button asks for confirmation and then
        // starts a dial intent with a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(d.findViewById(R.id.txt_contact));
        View tips = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("是否需要拨打客服电话：13910002001", text(tips, R.id.txt_content));
        click(tips.findViewById(R.id.txt_sure));
        assertEquals("tel:13910002001", shadowOf(d).getNextStartedActivity().getDataString());
        // The first map choice has no installed app, so only a toast follows.
        click(d.findViewById(R.id.txt_navigation));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高德地图"));
        TestSupport.waitForToast("尚未安装高德地图");
        // Installing a package info for the second map app lets its choice start an intent bound
        // to that package; the data is URI-encoded, so it is decoded before the check.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(d.getPackageManager()).installPackage(baidu);
        click(d.findViewById(R.id.txt_navigation));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "百度地图"));
        Intent navigate = shadowOf(d).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigate.getPackage());
        assertTrue(navigate.getDataString(), Uri.decode(navigate.getDataString()).contains("latlng:39.9087,116.3975|name:建国门外大街1号国贸商城"));

        // Back on the cabinet tab, a row opens the cabinet detail, whose statistics rows use the
        // receivable-amount label.
        click(a.findViewById(R.id.radio_btn_left));
        click(row(cabinets, 0));
        Intent device = started(a, ShopDeviceDetailActivity.class);
        Activity c = Robolectric.buildActivity(ShopDeviceDetailActivity.class, device).setup().get();
        waitText(c.getWindow().getDecorView(), R.id.txt_power_id, "C1001");
        ListView cabinetRent = c.findViewById(R.id.lv_base);
        shown(cabinetRent, 3);
        assertEquals("应收金额", text(cabinetRent.getChildAt(0), R.id.txt_money1_key));
    }

    /**
     * Relies on the fragment manager returning the fragments in the order the screen added them.
     */
    private static ListView list(FragmentActivity a, int i) {
        return a.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.lv_base);
    }

    @Test
    public void recreateKeepsTheTwoListsAndSwitches() {
        ActivityController<DeviceListActivity> c = Robolectric.buildActivity(DeviceListActivity.class).setup();
        // settle lets the first loads finish before recreate, so the check runs on the recreated
        // screen's own fragments.
        TestSupport.settle();
        c.recreate();
        TestSupport.assertTwoTabsSwitch(c.get());
    }

    @Test
    public void failedShopDetailRefreshEndsThePull() {
        // The detail is opened straight from an intent with a shop id, and the token is then made
        // invalid so the pull-down refresh fails.
        ShopLineDetailActivity d = Robolectric.buildActivity(ShopLineDetailActivity.class, new Intent().putExtra("shopId", "LS01")).setup().get();
        TestSupport.settle();
        AppStore.tokenBean.setAccess_token("expired");
        ViewGroup refresh = d.findViewById(R.id.refresh_view);
        pullDown(refresh);
        // Idling in 100 ms steps runs the pull's callbacks until the refresh layout's first child
        // is no longer visible, which shows the failed refresh ended.
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getChildAt(0).getVisibility() != View.VISIBLE;
        });
    }

    /** The statistics list inside the detail's scroll view lays out every period's row. */
    private static void shown(final ListView lv, final int n) {
        // The second wait covers layout, since callers read the rows through getChildAt.
        waitRows(lv, n);
        TestSupport.waitUntil(() -> lv.getChildCount() == n);
    }
}
