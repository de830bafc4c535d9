/*
 * Drives the devices tab's line side end to end under Robolectric against the stub server, after
 * each test signs in a user. The main test follows one path through the shop list, its search box,
 * one shop's line list, adding a line device by scanner, reloading on return, deleting it, and
 * paging. Later tests cover refresh after load-more and a reply that arrives after the screen is
 * gone, reuse of recycled line rows, and denied scan permissions. Screens are built by hand from
 * the intents the previous screen started, and results are handed back through the shadow
 * activity, so the order of those calls is the order a user would see.
 */
package com.tormemex.sharepower.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.activity.AddDeviceActivity;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.activity.powerline.EditShopInfoActivity;
import com.tormemex.sharepower.activity.powerline.ShopLineListActivity;
import com.tormemex.sharepower.adapter.DeviceLineAdapter;
import com.tormemex.sharepower.bean.CabinetLineBean;
import com.tormemex.sharepower.stub.StubServer;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;
import com.tormemex.sharepower.util.amos.request.RequestUtil;
import com.tormemex.sharepower.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.fragment;
import static com.tormemex.sharepower.TestSupport.pullDown;
import static com.tormemex.sharepower.TestSupport.pullUp;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.rows;
import static com.tormemex.sharepower.TestSupport.search;
import static com.tormemex.sharepower.TestSupport.started;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The line side of the devices tab: shops with search, a shop's line devices, add by scan, delete. */
@RunWith(RobolectricTestRunner.class)
public class DevicesLineFragmentTest {

    @Before
    public void setUp() {
        // Every test here needs a signed-in user, because the lists load through authenticated
        // requests.
        TestSupport.signedIn();
    }

    @Test
    public void shopsSearchAndLineDevicesAddDeleteEdit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first click opens the devices tab and the second switches it to the line side, whose
        // shop list lv_base then shows the three seeded shops.
        click(main.findViewById(R.id.rb_main_car_from));
        click(main.findViewById(R.id.radio_btn_right));
        final ListView shops = main.findViewById(R.id.lv_base);
        waitRows(shops, 3);
        assertTrue(shops.isShown());

        EditText search = main.findViewById(R.id.edit_search);
        // The appended text is 28 characters long, but the field keeps only 20, so the box caps
        // its input at 20 characters.
        search.append("麦当劳(东直门店)1234567890123456789");
        assertEquals(20, search.length());
        search.setText("星巴克");
        // The appended surrogate pair is dropped, and the text stays exactly as it was set.
        search.append("\uD83D\uDE00");
        assertEquals("星巴克", search.getText().toString());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitRows(shops, 1);
        search(main, "没有这家店");
        // When a search has no match, the list is replaced by the tips view with its empty-result
        // message.
        TestSupport.waitUntil(() -> main.findViewById(R.id.view_tips).isShown());
        assertEquals("您没有相关的内容", text(main, R.id.txt_tips));
        // Clearing the box restores the unfiltered list of three shops.
        click(main.findViewById(R.id.img_clean));
        waitRows(shops, 3);

        // On a shop row this button opens that shop's line list, not a delete, and passes the
        // shop's id as the "shopId" extra.
        click(row(shops, 0).findViewById(R.id.bnt_delete_device));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("LS01", open.getStringExtra("shopId"));
        ActivityController<ShopLineListActivity> listing = Robolectric.buildActivity(ShopLineListActivity.class, open).setup();
        ShopLineListActivity list = listing.get();
        ListView lines = list.findViewById(R.id.lv_base);
        waitRows(lines, 3);
        assertEquals("星巴克(国贸店)", text(list, R.id.txt_shop_name));
        // The header counts the shop's line devices, which is 3 here and matches the rows waited
        // for above.
        assertEquals("设备 3 根", text(list, R.id.txt_user_type));
        search(list, "L2002");
        waitRows(lines, 1);
        click(list.findViewById(R.id.img_clean));
        waitRows(lines, 3);

        // With both permissions already granted, the add button goes straight to the scanner
        // instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The add action is the third child of the title bar and has no id of its own.
        View add = ((ViewGroup) list.findViewById(R.id.title_view)).getChildAt(2);
        assertEquals("+添加设备", ((TextView) add).getText().toString());
        click(add);
        ShadowActivity shadow = shadowOf(list);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // A result that lacks the cabinet-scan URL prefix is rejected with a toast, and nothing
        // else is started.
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "C9001"));
        TestSupport.waitForToast("请扫描正确的二维码");
        // With the prefix added, the screen starts the add screen for request code 1235, flagged
        // as a line device.
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", ConfigServer.SCAN_CABINET_URL + "C9001"));
        ShadowActivity.IntentForResult adding = shadow.getNextStartedActivityForResult();
        assertEquals(1235, adding.requestCode);
        assertTrue(adding.intent.getBooleanExtra("isLine", false));
        AddDeviceActivity addDevice = Robolectric.buildActivity(AddDeviceActivity.class, adding.intent).setup().get();
        click(addDevice.findViewById(R.id.bnt_add_device));
        TestSupport.waitForToast("添加成功");
        assertTrue(addDevice.isFinishing());
        // Handing back the add screen's own result code makes the list screen reopen the scanner
        // for the next device.
        shadow.receiveResult(adding.intent, shadowOf(addDevice).getResultCode(), null);
        assertEquals(CaptureActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The stub server's cabinet record now carries this shop's id, which proves the add bound
        // it to LS01.
        assertTrue(StubServer.records("cabinets", "cabinetNo", "C9001").contains("\"shopId\":\"LS01\""));

        // A one-element array lets the anonymous observer increment a counter that the lambdas
        // below can read.
        int[] loads = {0};
        lines.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        // Stopping and restarting the list screen makes it reload once, and the reload now holds
        // four rows including the added device.
        listing.pause().stop().restart().start().resume();
        TestSupport.waitUntil(() -> loads[0] == 1);
        assertEquals(4, rows(lines));
        // Row index 3 is the fourth row, the device added above, and its delete button removes it
        // from both the list and the server record.
        click(row(lines, 3).findViewById(R.id.bnt_delete_device));
        TestSupport.waitForToast("删除成功");
        assertEquals(3, rows(lines));
        assertFalse(StubServer.records("cabinets", "cabinetNo", "C9001").contains("LS01"));
        // A pull-up at the list's end has nothing more to load and must not hold the list: a pull-down after it reloads it.
        lines.scrollListBy(2000);
        TestSupport.waitUntil(() -> !lines.canScrollVertically(1));
        pullUp(list.findViewById(R.id.refresh_view));
        lines.scrollListBy(-2000);
        TestSupport.waitUntil(() -> !lines.canScrollVertically(-1));
        pullDown(list.findViewById(R.id.refresh_view));
        // The counter counts every data-set change since registration, and the wait lasts until
        // the third one.
        TestSupport.waitUntil(() -> loads[0] == 3);
        assertEquals(3, rows(lines));

        // The header opens the shop-info edit screen for the same shop.
        click(list.findViewById(R.id.headerView));
        assertEquals("LS01", started(list, EditShopInfoActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void refreshAfterLoadMoreAddsNoRowTwiceAndALateEmptyPageAfterLeavingIsDropped() {
        // Twelve extra shops are created straight through the request API, whose replies are
        // ignored, giving 15 shops in all with the three seeded ones.
        for (int i = 0; i < 12; i++) {
            RequestUtil.getInstance().postJson(RequestUtil.getParamsBuild("Linecabinet/addShopInfo").setParam("shopName", "新店" + i).build(), new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object data, String msg) {
                }

                @Override
                public void onFail(String code, String msg) {
                }
            });
        }
        // settle waits until all twelve create requests have been answered before the tab is
        // opened.
        TestSupport.settle();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.rb_main_car_from));
        click(main.findViewById(R.id.radio_btn_right));
        ListView shops = main.findViewById(R.id.lv_base);
        // The first page holds 10 shops, and one load-more brings in the last 5.
        waitRows(shops, 10);
        DevicesLineFragment line = fragment(main, DevicesLineFragment.class);
        line.onLoadMore();
        waitRows(shops, 15);
        // A refresh followed at once by a load-more must still end with each of the 15 shops
        // exactly once.
        line.onRefresh();
        TestSupport.settle();
        line.onLoadMore();
        TestSupport.settle();
        assertEquals(15, rows(shops));

        // The empty search reply may come back only after the activity is destroyed, and the test
        // passes only if that late page is dropped quietly.
        search(main, "没有这家店");
        controller.pause().stop().destroy();
        TestSupport.settle();
    }

    @Test
    public void reusedLineRowShowsNoOwnerOfTheRowBefore() {
        CabinetLineBean owned = new CabinetLineBean(), free = new CabinetLineBean();
        owned.setCabinetNo("L2001");
        owned.setDeviceOwner("张伟");
        free.setCabinetNo("L2002");
        DeviceLineAdapter adapter = new DeviceLineAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(owned, free)));
        // With a null convertView the adapter inflates a fresh row.
        View row = adapter.getView(0, null, null);
        assertEquals("张伟", text(row, R.id.tv_device_owner));
        // The owned row is passed back as convertView for the second bean, which has no owner, so
        // the owner field must be cleared rather than left showing the previous row's value.
        assertEquals("", text(adapter.getView(1, row, null), R.id.tv_device_owner));
    }

    @Test
    public void scanWithoutCameraAndStoragePermissionSaysSo() {
        // The shop is opened directly by id here, without going through the main tab.
        ShopLineListActivity list = Robolectric.buildActivity(ShopLineListActivity.class, new Intent().putExtra("shopId", "LS02")).setup().get();
        waitRows(list.findViewById(R.id.lv_base), 2);
        click(((ViewGroup) list.findViewById(R.id.title_view)).getChildAt(2));
        ShadowActivity.PermissionsRequest ask = shadowOf(list).getLastRequestedPermission();
        // Both requested permissions are answered as denied, in the order they were requested.
        list.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("亲，您还没有授权相机、存储权限", ShadowToast.getTextOfLatestToast());
        shadowOf(list).getNextStartedActivity(); // the permission request
        // The only started intent was the permission request, so the scanner was never opened.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
