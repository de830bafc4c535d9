package com.tormemex.sharepower.activity.amos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The orders of one cabinet or one shop's lines, opened from the order button of My devices. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    private DeviceListActivity devices;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        TestSupport.signIn(TestSupport.PHONE);
        devices = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
    }

    @Test
    public void cabinetOrdersRentingAndFinishedWithSearch() {
        OrderListActivity screen = open(0, "C1001");
        View f = ((ViewGroup) screen.findViewById(R.id.view_parent)).getChildAt(0);
        TestSupport.waitUntil(() -> rows(f) == 1 && text(f, R.id.txt_top_right).equals("2"));
        assertEquals("1", text(f, R.id.txt_top_left));
        assertEquals("O20030", rowText(f, 0, R.id.tv_order_id));
        // Robolectric leaves the window GONE; Android tells the views of a shown window it is visible.
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        assertEquals(View.GONE, f.findViewById(R.id.view_top).getVisibility());

        f.findViewById(R.id.radio_btn_right).performClick();
        TestSupport.waitUntil(() -> rows(f) == 2);
        shown(f).dispatchWindowVisibilityChanged(View.VISIBLE);
        assertEquals(View.VISIBLE, f.findViewById(R.id.view_top).getVisibility());
        assertEquals("订单：2   |   金额：¥6.00", text(f, R.id.txt_income));

        EditText search = f.findViewById(R.id.edit_search);
        search.setText("O20007");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitUntil(() -> rows(f) == 1);
        assertEquals("O20007", rowText(f, 0, R.id.tv_order_id));
        f.findViewById(R.id.img_clean).performClick();
        TestSupport.waitUntil(() -> rows(f) == 2);

        // the date bar: yesterday as a range, when the cabinet had no finished orders
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 600);
        shown(f).findViewById(R.id.img_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cb_day).performClick();
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, -1);
        for (int id : new int[]{R.id.dp_start, R.id.dp_end}) {
            ((DatePicker) dialog.findViewById(id)).updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }
        dialog.findViewById(R.id.txt_sure).performClick();
        String day = new SimpleDateFormat("yyyy年MM月dd日").format(now.getTime());
        assertEquals(day + "至" + day, text(shown(f), R.id.txt_date));
        TestSupport.waitUntil(() -> rows(f) == 0);
        assertEquals("您没有相关的内容", text(shown(f), R.id.txt_tips));
    }

    @Test
    public void shopLineOrdersGoByShopId() {
        OrderListActivity screen = open(1, "LS01");
        View f = ((ViewGroup) screen.findViewById(R.id.view_parent)).getChildAt(0);
        TestSupport.waitUntil(() -> rows(f) == 1 && text(f, R.id.txt_top_right).equals("3"));
        assertEquals("O20031", rowText(f, 0, R.id.tv_order_id));

        // offline: no request, the tip says so
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(null);
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 600);
        f.findViewById(R.id.txt_right_index).performClick();
        assertEquals("网络异常，请检查网络设置", text(shown(f), R.id.txt_tips));
        assertEquals(View.VISIBLE, shown(f).findViewById(R.id.view_tips).getVisibility());
    }

    /** Presses the order button of the row showing the cabinet (side 0) or shop (side 1) and opens the screen it starts. */
    private OrderListActivity open(int side, String id) {
        if (side == 1) {
            devices.findViewById(R.id.radio_btn_right).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Fragment page = devices.getSupportFragmentManager().getFragments().get(side);
        ListView lv = page.getView().findViewById(R.id.lv_base);
        TestSupport.waitUntil(() -> lv.getAdapter().getCount() > 0);
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.txt_order).performClick();
        Intent next = shadowOf(devices).getNextStartedActivity();
        assertEquals(id, next.getStringExtra("cabinetNo"));
        assertEquals(side == 1, next.getBooleanExtra("isLine", false));
        return Robolectric.buildActivity(OrderListActivity.class, next).setup().get();
    }

    private static int rows(View f) {
        ListView lv = shown(f).findViewById(R.id.lv_base);
        return lv.getAdapter().getCount();
    }

    private static View shown(View f) {
        return ((ViewGroup) f.findViewById(R.id.view_parent)).getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String rowText(View f, int i, int id) {
        ListView lv = shown(f).findViewById(R.id.lv_base);
        return text(lv.getAdapter().getView(i, null, lv), id);
    }
}
