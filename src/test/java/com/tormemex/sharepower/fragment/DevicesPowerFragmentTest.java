/*
 * Drives the devices tab's power side, which shows bound and unbound cabinets, through the stub
 * server's seed data. Setup signs in, opens the devices tab and locates the host fragment along
 * with the shown bound and unbound pages; it then waits for the first pages, 10 bound rows and all
 * 7 unbound ones. Helpers read the "bound/unbound" counts in the header, read the device numbers
 * shown in a list, open the add popup, feed a code through the scanner screen, and return a
 * finished screen's result to the main screen with a realistic lifecycle. Each test changes seed
 * data on the server and then checks both the lists and the header counts.
 */
package com.tormemex.sharepower.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.activity.AddAddressActivity;
import com.tormemex.sharepower.activity.AddDeviceActivity;
import com.tormemex.sharepower.activity.BindDeviceActivity;
import com.tormemex.sharepower.activity.DeviceDetailActivity;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.activity.SearchDeviceNewActivity;
import com.tormemex.sharepower.activity.SearchDeviceNewUnBindActivity;
import com.tormemex.sharepower.activity.SelectCompanyActivity;
import com.tormemex.sharepower.activity.amos.PopupPowerActivity;
import com.tormemex.sharepower.stub.StubServer;
import com.tormemex.sharepower.teammanage.activity.AssignDeviceActivity;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static com.tormemex.sharepower.TestSupport.back;
import static com.tormemex.sharepower.TestSupport.choosePhoto;
import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.fragment;
import static com.tormemex.sharepower.TestSupport.pullDown;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.rows;
import static com.tormemex.sharepower.TestSupport.search;
import static com.tormemex.sharepower.TestSupport.started;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.type;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static com.tormemex.sharepower.TestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Devices tab, power side: bound and unbound lists, unbind, delete, eject, scan to add or activate and bind, assign, search, device detail. */
@RunWith(RobolectricTestRunner.class)
public class DevicesPowerFragmentTest {
    /**
     * These are the two permissions the scan rows ask for, in the order the denial results below
     * are given.
     */
    static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The controller is kept so tests can cycle the main screen through stop and restart and so
     * trigger its reloads.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;
    DevicesPowerFragment power;
    BindDeviceFragment bound;
    UnbindDeviceFragment unbound;

    @Before
    public void setUp() {
        TestSupport.signedIn();
        controller = TestSupport.startMain();
        main = controller.get();
        click(main.findViewById(R.id.rb_main_car_from));
        power = fragment(main, DevicesPowerFragment.class);
        bound = shown(main.getSupportFragmentManager(), BindDeviceFragment.class);
        unbound = shown(main.getSupportFragmentManager(), UnbindDeviceFragment.class);
        // The first bound page is 10 of the 12 bound cabinets, while the unbound list fits all 7
        // on its first page.
        waitRows(lv(bound), 10);
        waitRows(lv(unbound), 7);
    }

    /**
     * Both page fragments show their cabinets in a ListView with id lv.
     */
    static ListView lv(Fragment f) { return f.getView().findViewById(R.id.lv); }

    /** The shown page of the class, in the manager or a child manager of its fragments. */
    static <T extends Fragment> T shown(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            if (c.isInstance(f) && f.isVisible()) return c.cast(f);
            // Fragments that are not added are skipped, so the search never asks a detached
            // fragment for its child manager.
            T child = f.isAdded() ? shown(f.getChildFragmentManager(), c) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The device numbers shown by the rows, all different. */
    static List<String> numbers(ListView lv) {
        List<String> l = new ArrayList<>();
        // Each row shows a label followed by the number, and the replace strips that label so only
        // the bare number is kept.
        for (int i = 0; i < rows(lv); i++) l.add(text(row(lv, i), R.id.tv_device_no).replace("设备编号：", ""));
        // Every test that reads numbers therefore also fails when a list shows the same cabinet
        // twice, for example after a refresh raced a page load.
        assertEquals(l.size(), new HashSet<>(l).size());
        return l;
    }

    String counts() {
        // The first count is the bound total and the second the unbound total, so the seed reads
        // "12/7".
        return text(power.getView(), R.id.title_num_first) + "/" + text(power.getView(), R.id.title_num_second);
    }

    /** Opens the add popup: its rows. */
    View popup() {
        click(power.getView().findViewById(R.id.rl_add_device));
        // The popup opened by the add button is read as the application's latest popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * One of the popup's rows is clicked, such as scan, activate or assign.
     */
    void popupRow(int id) { popup().findViewById(id).performClick(); }

    /** Scans the text from the popup row: the camera stand-in returns it to the devices tab. */
    void scan(int rowId, String code) {
        popupRow(rowId);
        // Typing into the capture screen's result field stands in for the camera, and confirming
        // hands the text back to the main screen.
        Intent i = started(main, CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, i).setup().get();
        type(capture, R.id.et_result, code);
        capture.findViewById(R.id.bnt_confirm).performClick();
        back(main, i, capture);
    }

    /**
     * Hands a finished screen's result back as the app does: the main screen, stopped under it, restarts,
     * gets the result and resumes; then every request it sent has been answered.
     */
    void returnToMain(Intent started, Activity done) {
        // The stop has to come before the result is delivered, as on a device, so the tab's
        // refresh on restart and its result handling both run before resume.
        controller.pause().stop().restart().start();
        back(main, started, done);
        controller.resume();
        TestSupport.settle();
    }

    @Test
    public void listsPageRefreshAndShowCounts() {
        // The header totals come from the server, not from the loaded rows, so they read 12 even
        // though only 10 bound rows have loaded.
        assertEquals("12/7", counts());
        assertEquals("C1001", numbers(lv(bound)).get(0));
        assertEquals("在线", text(row(lv(bound), 0), R.id.tv_device_status));
        assertEquals("离线", text(row(lv(bound), 3), R.id.tv_device_status));
        // One upward push loads the second page, which holds the last 2 bound cabinets.
        bound.onUpPushLoad();
        waitRows(lv(bound), 12);
        assertEquals("C1012", numbers(lv(bound)).get(11));
        assertEquals("C1013", numbers(lv(unbound)).get(0));

        // A pull-down resets the list to the first page, and the following load-more must append
        // the second page without duplicates, which numbers checks.
        pullDown(bound.getView().findViewById(R.id.rv_refresh_layout));
        waitRows(lv(bound), 10);
        bound.onUpPushLoad();
        waitRows(lv(bound), 12);
        numbers(lv(bound));
    }

    @Test
    public void afterRecreateOneHostShowsItsOwnPagesAndAnUnbindReloadsThem() {
        controller.recreate();
        main = controller.get();
        click(main.findViewById(R.id.rb_main_car_from));
        List<Fragment> hosts = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof DevicesPowerFragment) hosts.add(f);
        // After recreate only one devices host may exist, because a restored fragment plus a new
        // one would show two sets of pages.
        assertEquals(1, hosts.size());
        power = (DevicesPowerFragment) hosts.get(0);
        bound = shown(main.getSupportFragmentManager(), BindDeviceFragment.class);
        unbound = shown(main.getSupportFragmentManager(), UnbindDeviceFragment.class);
        waitRows(lv(bound), 10);
        waitRows(lv(unbound), 7);
        row(lv(bound), 0).findViewById(R.id.tv_unbind).performClick();
        // The confirm dialog appears first, and only its sure button sends the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.waitForToast("解绑成功");
        waitRows(lv(unbound), 8);
        // One cabinet moves from bound to unbound, so 12/7 becomes 11/8.
        assertEquals("11/8", counts());
    }

    @Test
    public void unbindAsksThenMovesCabinetToUnboundAndUnboundOneIsDeleted() {
        row(lv(bound), 0).findViewById(R.id.tv_unbind).performClick();
        // Cancelling the dialog sends nothing, and the bound list keeps its 10 rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(10, rows(lv(bound)));
        row(lv(bound), 0).findViewById(R.id.tv_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.waitForToast("解绑成功");
        waitRows(lv(unbound), 8);
        assertTrue(numbers(lv(unbound)).contains("C1001"));
        assertEquals("11/8", counts());
        // the reloaded list pages on from its first page
        waitRows(lv(bound), 10);
        // With the first cabinet gone, the reloaded first page starts at the next one.
        assertEquals("C1002", numbers(lv(bound)).get(0));
        bound.onUpPushLoad();
        // Only 11 bound cabinets remain, so the second page adds 1 row.
        waitRows(lv(bound), 11);
        assertEquals("C1012", numbers(lv(bound)).get(10));

        // Row index 1 of the unbound list is deleted, and the checks show it is the cabinet that
        // headed the list before the unbind.
        row(lv(unbound), 1).findViewById(R.id.bnt_delete_device).performClick();
        TestSupport.waitForToast("删除成功");
        waitRows(lv(unbound), 7);
        assertFalse(numbers(lv(unbound)).contains("C1013"));
        assertEquals("11/7", counts());
    }

    @Test
    public void ejectButtonOpensPowerBanksAndEjectsOne() {
        // The third bound row has no eject button, while the first row has one.
        assertEquals(View.GONE, row(lv(bound), 2).findViewById(R.id.tv_popup).getVisibility());
        row(lv(bound), 0).findViewById(R.id.tv_popup).performClick();
        PopupPowerActivity popup = Robolectric.buildActivity(PopupPowerActivity.class, started(main, PopupPowerActivity.class)).setup().get();
        // The popup's title joins the shop name and the labelled device number with a newline.
        assertEquals("星光咖啡(国贸店)\n设备编号：C1001", text(popup.findViewById(android.R.id.content), R.id.txt_cabinet_no));
        ListView banks = popup.findViewById(R.id.lv_base);
        waitRows(banks, 7);
        // the bank rows show below the title bar, not squeezed out by it
        assertTrue(banks.getHeight() > 0 && banks.getChildCount() > 0);
        // The bank list must have real size and must sit below the title bar.
        assertTrue(banks.getTop() >= popup.findViewById(R.id.title_view).getBottom());
        // The bank row is taken from the adapter because only its pop button's click matters here.
        banks.getAdapter().getView(0, null, banks).findViewById(R.id.txt_pop).performClick();
        TestSupport.waitForToast("弹出成功");
        // An ejected bank leaves the list, so 7 rows become 6.
        waitRows(banks, 6);
    }

    @Test
    public void scanAddsCabinetOnlyFromRightCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // A bare number without the cabinet-scan URL prefix is refused.
        scan(R.id.rl_scan, "C9001");
        TestSupport.waitForToast("请扫描正确的二维码");

        // A well-formed code for a cabinet that already exists reaches the add screen but fails
        // the server's check.
        scan(R.id.rl_scan, ConfigServer.SCAN_CABINET_URL + "C1013");
        Intent i = started(main, AddDeviceActivity.class);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, i).setup().get();
        add.findViewById(R.id.bnt_add_device).performClick();
        TestSupport.waitForToast("设备编号验证失败");

        scan(R.id.rl_scan, ConfigServer.SCAN_CABINET_URL + "C9001");
        i = started(main, AddDeviceActivity.class);
        add = Robolectric.buildActivity(AddDeviceActivity.class, i).setup().get();
        assertEquals("C9001", text(add.findViewById(android.R.id.content), R.id.tv_device_no));
        add.findViewById(R.id.bnt_add_device).performClick();
        TestSupport.waitForToast("添加成功");
        // After the add is returned to the main screen, the unbound list and the unbound count
        // both grow by one.
        returnToMain(i, add);
        waitRows(lv(unbound), 8);
        assertTrue(numbers(lv(unbound)).contains("C9001"));
        assertEquals("12/8", counts());
    }

    @Test
    public void scanWithoutCameraAndStorageTellsWhatIsMissing() {
        // No permissions are granted here, so the scan row asks for them instead of opening the
        // scanner.
        popupRow(R.id.rl_scan);
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(code, CAMERA, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("亲，您还没有授权相机、存储权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanActivatesThenBindsTheShop() throws Exception {
        // Activation needs location as well as camera and storage, and the GPS provider must be
        // enabled for it to proceed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This code does not activate: the progress dialog closes and no screen is started.
        scan(R.id.rl_active, "C1013");
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !progress.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // An unbound seed cabinet activates and opens the bind form for it.
        scan(R.id.rl_active, "C1017");
        TestSupport.waitForToast("激活成功");
        Intent i = started(main, BindDeviceActivity.class);
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, i).setup().get();
        click(bind.findViewById(R.id.bnt_add_device));
        // Saving an empty form is refused first on the missing shop name.
        assertEquals("请输入商户名称", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_shop_name, "小明面馆");
        click(bind.findViewById(R.id.tv_area));
        Intent area = started(bind, AddAddressActivity.class);
        AddAddressActivity address = Robolectric.buildActivity(AddAddressActivity.class, area).setup().get();
        type(address, R.id.et_title, "北京市海淀区", R.id.et_address, "学院路1号");
        click(address.findViewById(R.id.bnt_sure));
        // The address screen's second field fills the bind form's address.
        back(bind, area, address);
        assertEquals("学院路1号", text(bind, R.id.et_address));
        type(bind, R.id.et_phone, "13812345678", R.id.et_shop_detail, "面馆", R.id.et_price, "3", R.id.et_top_price, "30");
        choosePhoto(bind);
        click(bind.findViewById(R.id.bnt_add_device));
        // The bind needs name, area, phone, details, both prices and a photo before it succeeds.
        TestSupport.waitForToast("绑定成功");
        returnToMain(i, bind);
        waitRows(lv(bound), 10);
        // The cabinet moves from unbound to bound, so 12/7 becomes 13/6.
        assertEquals("13/6", counts());
        bound.onUpPushLoad();
        waitRows(lv(bound), 13);
        assertEquals("小明面馆", text(row(lv(bound), 12), R.id.tv_shop_name));
        String shop = StubServer.records("shops", "shopName", "小明面馆");
        // The saved shop has a default opening time of 09:00 and an uploaded photo path, even
        // though neither was typed.
        assertTrue(shop, shop.contains("\"businessStarTime\":\"09:00\"") && shop.contains("/files/up"));
    }

    @Test
    public void assignsTheSelectedCabinetsToAPartner() {
        popupRow(R.id.rl_assign);
        Intent pick = started(main, SelectCompanyActivity.class);
        SelectCompanyActivity select = Robolectric.buildActivity(SelectCompanyActivity.class, pick).setup().get();
        ListView partners = select.findViewById(R.id.lv);
        // The partner list shows four entries, and picking the first opens assignment for its
        // agent number G3001.
        waitRows(partners, 4);
        assertEquals("王强", text(row(partners, 0), R.id.tv_name));
        partners.performItemClick(row(partners, 0), 0, 0);
        Intent open = started(select, AssignDeviceActivity.class);
        assertEquals("G3001", open.getStringExtra("agentNo"));
        AssignDeviceActivity assign = Robolectric.buildActivity(AssignDeviceActivity.class, open).setup().get();
        ListView free = assign.findViewById(R.id.lv);
        waitRows(free, 7);
        // Select all checks the 7 unbound cabinets, and unchecking the first row leaves 6 to
        // assign.
        click(assign.findViewById(R.id.cb_select_all));
        assertEquals("已选中7台", text(assign, R.id.tv_hint));
        click(row(free, 0).findViewById(R.id.cb_check));
        assertEquals("已选中6台", text(assign, R.id.tv_hint));
        click(assign.findViewById(R.id.tv_confirm));
        // The assign goes through only after the confirm dialog's sure button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure));
        TestSupport.waitUntil(() -> assign.isFinishing());
        back(select, open, assign);
        // When the assign screen returns its result, the partner picker closes too.
        assertTrue(select.isFinishing());
        controller.pause().stop().restart().start().resume();
        waitRows(lv(unbound), 1);
        assertEquals("C1013", numbers(lv(unbound)).get(0));
        // Only the unchecked cabinet stays unbound, so the count reads 12/1.
        assertEquals("12/1", counts());
    }

    @Test
    public void searchFiltersBoundAndUnboundCabinets() {
        click(power.getView().findViewById(R.id.tv_search));
        SearchDeviceNewActivity searchBound = Robolectric.buildActivity(SearchDeviceNewActivity.class, started(main, SearchDeviceNewActivity.class)).setup().get();
        type(searchBound, R.id.edit_search, "星光");
        click(searchBound.findViewById(R.id.tv_search));
        ListView found = searchBound.findViewById(R.id.lv);
        // A text search matches cabinets by shop name as well as by number.
        waitRows(found, 2);
        assertEquals("[C1001, C1002]", numbers(found).toString());
        search(searchBound, "C1005");
        waitRows(found, 1);
        assertEquals("C1005", numbers(found).get(0));

        // Switching to the second page makes the search button open the unbound search instead.
        power.getView().findViewById(R.id.rl_second).performClick();
        click(power.getView().findViewById(R.id.tv_search));
        SearchDeviceNewUnBindActivity searchUnbound = Robolectric.buildActivity(SearchDeviceNewUnBindActivity.class,
                started(main, SearchDeviceNewUnBindActivity.class)).setup().get();
        type(searchUnbound, R.id.edit_search, "C1015");
        click(searchUnbound.findViewById(R.id.tv_search));
        found = searchUnbound.findViewById(R.id.lv);
        waitRows(found, 1);
        assertEquals("C1015", numbers(found).get(0));
        type(searchUnbound, R.id.edit_search, "C1001");
        click(searchUnbound.findViewById(R.id.tv_search));
        // A bound cabinet's number finds nothing in the unbound search, which shows its no-data
        // view.
        TestSupport.waitUntil(() -> searchUnbound.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(found));
    }

    /** A later start of the app as another user, whose level is known when the tab is built. */
    void startAs(String phone, final String level) {
        TestSupport.signIn(phone);
        // The first build only refreshes the signed-in user, and the wait holds until the stored
        // level matches the new one.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil(() -> level.equals(AppStore.userBean.getAgentLevel()));
        // The second build creates the tab while the new level is already known, so the tab's
        // layout follows that level.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_main_car_from));
        power = fragment(main, DevicesPowerFragment.class);
        bound = shown(main.getSupportFragmentManager(), BindDeviceFragment.class);
        waitRows(lv(bound), 1);
    }

    @Test
    public void merchantCannotScanToAddAndGoldPartnerCannotAddOrUnbind() {
        startAs("13900139000", "2");
        // At level "2" the popup's scan row is hidden, but bound rows keep their bottom action
        // bar.
        assertEquals(View.GONE, popup().findViewById(R.id.rl_scan).getVisibility());
        assertEquals(View.VISIBLE, row(lv(bound), 0).findViewById(R.id.view_bottom).getVisibility());

        startAs("13700137001", "3");
        // At level "3" the add button is gone and rows lose their action bar, and the list holds
        // that user's own cabinets.
        assertEquals(View.GONE, power.getView().findViewById(R.id.rl_add_device).getVisibility());
        assertEquals("C1021", numbers(lv(bound)).get(0));
        assertEquals(View.GONE, row(lv(bound), 0).findViewById(R.id.view_bottom).getVisibility());
    }

    @Test
    public void detailShowsTheCabinetSavesAnEditAndUnbinds() {
        click(row(lv(bound), 0));
        Intent open = started(main, DeviceDetailActivity.class);
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, open).setup().get();
        waitText(detail.getWindow().getDecorView(), R.id.et_device_no, "C1001");
        // The detail fields are joined with "|" so that a single assertion checks them all in
        // order.
        assertEquals("星光咖啡(国贸店)|在线|8|7|1|张伟|周一|22:00", text(detail, R.id.et_shop_name) + "|" + text(detail, R.id.et_device_status) + "|"
                + text(detail, R.id.tv_device_total) + "|" + text(detail, R.id.tv_device_left) + "|" + text(detail, R.id.tv_device_has_render) + "|"
                + text(detail, R.id.et_device_owner) + "|" + text(detail, R.id.tv_date_start) + "|" + text(detail, R.id.tv_time_end));
        click(detail.findViewById(R.id.tv_edit));
        // The edit button turns into a save button, and a second click sends the changes.
        assertEquals("保存", text(detail, R.id.tv_edit));
        type(detail, R.id.et_shop_name, "星光咖啡(新店)", R.id.et_phone, "13812345678", R.id.et_price, "4");
        click(detail.findViewById(R.id.tv_edit));
        TestSupport.waitForToast("修改成功");
        returnToMain(open, detail);
        waitRows(lv(bound), 10);
        assertEquals("星光咖啡(新店)", text(row(lv(bound), 1), R.id.tv_shop_name));

        click(row(lv(bound), 0));
        open = started(main, DeviceDetailActivity.class);
        DeviceDetailActivity again = Robolectric.buildActivity(DeviceDetailActivity.class, open).setup().get();
        // Reopening the detail screen loads the saved price, proving the edit reached the server.
        waitText(again.getWindow().getDecorView(), R.id.et_price, "4");
        assertEquals("星光咖啡(新店)", text(again, R.id.et_shop_name));
        click(again.findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        TestSupport.waitForToast("解绑成功");
        returnToMain(open, again);
        waitRows(lv(unbound), 8);
        // Unbinding from the detail screen moves the cabinet to the unbound list, as unbinding
        // from the row does.
        assertEquals("11/8", counts());
    }
}
