package com.tormemex.sharepower.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.activity.AddDeviceActivity;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.activity.amos.PopupPowerActivity;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Devices tab, power side: the bound and unbound lists, unbinding, deleting, ejecting and adding by scan. */
@RunWith(RobolectricTestRunner.class)
public class DevicesPowerFragmentTest {
    static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    MainActivity main;
    DevicesPowerFragment power;
    BindDeviceFragment bound;
    UnbindDeviceFragment unbound;

    /** ButterKnife drops clicks until a posted runnable runs; one left pending by an earlier test is dropped with its looper. */
    static void enableClicks() {
        try {
            java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void setUp() {
        enableClicks();
        TestSupport.resetServer();
        TestSupport.signIn(TestSupport.PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() { return AppStore.userBean != null; }
        });
        click(main.findViewById(R.id.rb_main_car_from));
        power = frag(DevicesPowerFragment.class);
        bound = frag(BindDeviceFragment.class);
        unbound = frag(UnbindDeviceFragment.class);
        waitRows(bound, 10);
        waitRows(unbound, 7);
    }

    <T extends Fragment> T frag(Class<T> c) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError(c.getName());
    }

    static ListView lv(Fragment f) { return (ListView) f.getView().findViewById(R.id.lv); }

    static ListAdapter data(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static View row(ListView lv, int i) { return data(lv).getView(i, null, lv); }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    static void waitRows(Fragment f, int n) { waitRows(lv(f), n); }

    static void waitRows(final ListView lv, final int n) {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() { return data(lv).getCount() == n; }
        });
    }

    /** The device numbers shown by the rows, all different. */
    static List<String> numbers(ListView lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < data(lv).getCount(); i++) l.add(text(row(lv, i), R.id.tv_device_no).replace("设备编号：", ""));
        assertEquals(l.size(), new HashSet<>(l).size());
        return l;
    }

    String counts() {
        return text(power.getView(), R.id.title_num_first) + "/" + text(power.getView(), R.id.title_num_second);
    }

    /** The intent the screen started last, of the given class. */
    static Intent started(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void back(Activity to, Intent started, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Opens the add popup and taps one of its rows. */
    void popupRow(int id) {
        click(power.getView().findViewById(R.id.rl_add_device));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Scans the text from the popup row: the camera stand-in returns it to the devices tab. */
    void scan(int rowId, String code) {
        popupRow(rowId);
        Intent i = started(main, CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, i).setup().get();
        ((EditText) capture.findViewById(R.id.et_result)).setText(code);
        capture.findViewById(R.id.bnt_confirm).performClick();
        back(main, i, capture);
    }

    static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
    }

    @Test
    public void listsPageRefreshAndShowCounts() {
        assertEquals("12/7", counts());
        assertEquals("C1001", numbers(lv(bound)).get(0));
        assertEquals("在线", text(row(lv(bound), 0), R.id.tv_device_status));
        assertEquals("离线", text(row(lv(bound), 3), R.id.tv_device_status));
        bound.onUpPushLoad();
        waitRows(bound, 12);
        assertEquals("C1012", numbers(lv(bound)).get(11));
        assertEquals("C1013", numbers(lv(unbound)).get(0));

        pullDown(bound.getView().findViewById(R.id.rv_refresh_layout));
        waitRows(bound, 10);
        bound.onUpPushLoad();
        waitRows(bound, 12);
        numbers(lv(bound));
    }

    @Test
    public void unbindAsksThenMovesCabinetToUnboundAndUnboundOneIsDeleted() {
        row(lv(bound), 0).findViewById(R.id.tv_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(10, data(lv(bound)).getCount());
        row(lv(bound), 0).findViewById(R.id.tv_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.waitForToast("解绑成功");
        waitRows(unbound, 8);
        assertTrue(numbers(lv(unbound)).contains("C1001"));
        assertEquals("11/8", counts());
        // the reloaded list pages on from its first page
        waitRows(bound, 10);
        assertEquals("C1002", numbers(lv(bound)).get(0));
        bound.onUpPushLoad();
        waitRows(bound, 11);
        assertEquals("C1012", numbers(lv(bound)).get(10));

        row(lv(unbound), 1).findViewById(R.id.bnt_delete_device).performClick();
        TestSupport.waitForToast("删除成功");
        waitRows(unbound, 7);
        assertTrue(!numbers(lv(unbound)).contains("C1013"));
        assertEquals("11/7", counts());
    }

    @Test
    public void ejectButtonOpensPowerBanksAndEjectsOne() {
        assertEquals(View.GONE, row(lv(bound), 2).findViewById(R.id.tv_popup).getVisibility());
        row(lv(bound), 0).findViewById(R.id.tv_popup).performClick();
        PopupPowerActivity popup = Robolectric.buildActivity(PopupPowerActivity.class, started(main, PopupPowerActivity.class)).setup().get();
        assertEquals("星光咖啡(国贸店)\n设备编号：C1001", text(popup.findViewById(android.R.id.content), R.id.txt_cabinet_no));
        ListView banks = (ListView) popup.findViewById(R.id.lv_base);
        waitRows(banks, 7);
        banks.getAdapter().getView(0, null, banks).findViewById(R.id.txt_pop).performClick();
        TestSupport.waitForToast("弹出成功");
        waitRows(banks, 6);
    }

    @Test
    public void scanAddsCabinetOnlyFromRightCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        scan(R.id.rl_scan, "C9001");
        TestSupport.waitForToast("请扫描正确的二维码");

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
        back(main, i, add);
        waitRows(unbound, 8);
        assertTrue(numbers(lv(unbound)).contains("C9001"));
        assertEquals("12/8", counts());
    }

    @Test
    public void scanWithoutCameraAndStorageTellsWhatIsMissing() {
        popupRow(R.id.rl_scan);
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(code, CAMERA, new int[]{-1, -1});
        assertEquals("亲，您还没有授权相机、存储权限", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
