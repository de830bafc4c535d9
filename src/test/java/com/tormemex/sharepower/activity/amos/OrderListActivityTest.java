/*
 * Tests the order list screen for a cabinet, for a shop's lines and for an agent. For cabinets and
 * shops, setUp opens the device list, and open() presses a row's order button, checks the started
 * intent and builds the order list from it. The screen holds one status page in its view_parent
 * container, with a renting tab, a finished tab, a search bar, a date bar and counts in the top
 * texts. Other tests cover paging without gaps or repeats, recreate, and opening offline.
 */
package com.tormemex.sharepower.activity.amos;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import java.time.Duration;

import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.pickDays;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.rows;
import static com.tormemex.sharepower.TestSupport.search;
import static com.tormemex.sharepower.TestSupport.started;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.activity.amos.FreeCardCheckActivityTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The orders of one cabinet or one shop's lines, opened from the order button of My devices. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    /**
     * Opened before each test; tests start order lists from its rows or use its context to change
     * the network state.
     */
    private DeviceListActivity devices;

    @Before
    public void setUp() {
        TestSupport.signedIn();
        devices = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
    }

    @Test
    public void cabinetOrdersRentingAndFinishedWithSearch() {
        // In the cabinet case one renting order is expected, with counts 1 and 2 in the top texts
        // for the two tabs.
        OrderListActivity screen = open(0, "C1001");
        View f = ((ViewGroup) screen.findViewById(R.id.view_parent)).getChildAt(0);
        TestSupport.waitUntil(() -> rows(list(f)) == 1 && text(f, R.id.txt_top_right).equals("2"));
        assertEquals("1", text(f, R.id.txt_top_left));
        assertEquals("O20030", text(row(list(f), 0), R.id.tv_order_id));
        // Robolectric leaves the window GONE; Android tells the views of a shown window it is visible.
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // On the renting tab the top view stays hidden.
        assertEquals(View.GONE, f.findViewById(R.id.view_top).getVisibility());

        // The finished tab lists two orders and shows the top view with their count and total
        // amount.
        click(f.findViewById(R.id.radio_btn_right));
        TestSupport.waitUntil(() -> rows(list(f)) == 2);
        // shown(f) is read again after the tab switch, so the visibility change reaches the page
        // now shown.
        shown(f).dispatchWindowVisibilityChanged(View.VISIBLE);
        assertEquals(View.VISIBLE, f.findViewById(R.id.view_top).getVisibility());
        assertEquals("订单：2   |   金额：¥6.00", text(f, R.id.txt_income));

        // An order id search narrows the list to that order; the clean icon restores both.
        search(f, "O20007");
        TestSupport.waitUntil(() -> rows(list(f)) == 1);
        assertEquals("O20007", text(row(list(f), 0), R.id.tv_order_id));
        click(f.findViewById(R.id.img_clean));
        TestSupport.waitUntil(() -> rows(list(f)) == 2);

        // the date bar: yesterday as a range, when the cabinet had no finished orders
        click(shown(f).findViewById(R.id.img_date));
        // Yesterday is picked as both ends of the range, so the date text repeats the same day
        // around the range separator.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, -1);
        pickDays(ShadowDialog.getLatestDialog(), now);
        String day = new SimpleDateFormat("yyyy年MM月dd日").format(now.getTime());
        assertEquals(day + "至" + day, text(shown(f), R.id.txt_date));
        // With no finished orders that day the list empties and the empty tip shows.
        TestSupport.waitUntil(() -> rows(list(f)) == 0);
        assertEquals("您没有相关的内容", text(shown(f), R.id.txt_tips));
    }

    @Test
    public void shopLineOrdersGoByShopId() {
        // The shop case sends the shop's number under cabinetNo with isLine true and expects one
        // renting order and a finished count of 3.
        OrderListActivity screen = open(1, "LS01");
        View f = ((ViewGroup) screen.findViewById(R.id.view_parent)).getChildAt(0);
        TestSupport.waitUntil(() -> rows(list(f)) == 1 && text(f, R.id.txt_top_right).equals("3"));
        assertEquals("O20031", text(row(list(f), 0), R.id.tv_order_id));

        // offline: no request, the tip says so
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Tapping the right index while offline shows the network tip in the visible tips view.
        click(f.findViewById(R.id.txt_right_index));
        assertEquals("网络异常，请检查网络设置", text(shown(f), R.id.txt_tips));
        assertEquals(View.VISIBLE, shown(f).findViewById(R.id.view_tips).getVisibility());
    }

    @Test
    public void recreateKeepsOneOrderList() {
        // After recreate the container must hold one page, not two.
        ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("cabinetNo", "C1001")).setup();
        TestSupport.settle();
        c.recreate();
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.view_parent)).getChildCount());
    }

    @Test
    public void memberOrdersOpenWithTheAgentAndPageWithoutGapsOrRepeats() {
        // Opened with an agent number instead of a cabinet; a row starts the detail carrying the
        // same agent number.
        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("agentNo", "A1000")).setup().get();
        View f = ((ViewGroup) screen.findViewById(R.id.view_parent)).getChildAt(0);
        TestSupport.waitUntil(() -> rows(list(f)) > 0);
        click(row(list(f), 0));
        assertEquals("A1000", started(screen, OrderDetailActivity.class).getStringExtra("agentNo"));

        // The finished tab loads a first page of ten.
        click(f.findViewById(R.id.radio_btn_right));
        ListView lv = list(f);
        TestSupport.waitUntil(() -> rows(lv) == 10);
        // The regex takes the order count from the income text, for example "订单：2   |   金额：¥6.00"
        // gives 2, as the total to page through.
        int total = Integer.parseInt(text(shown(f), R.id.txt_income).replaceAll("订单：(\\d+).*", "$1"));
        // a load-more refused by the server ends, and the next one asks the same page
        TestSupport.settle();
        // After the reset the load-more is refused; signing in again lets the next pull fetch that
        // same page.
        StubServer.reset();
        pull(lv, false);
        TestSupport.settle();
        TestSupport.signIn(TestSupport.PHONE);
        pull(lv, false);
        // The rows reach twenty, two pages of ten, or the total if it is smaller.
        TestSupport.waitUntil(() -> rows(lv) == Math.min(total, 20));
        // a refresh of the loaded rows, then a load-more: each order once
        pull(lv, true);
        TestSupport.settle();
        pull(lv, false);
        TestSupport.settle();
        // Rows must equal the total and the ids must be as many distinct values, so no order is
        // missing or repeated.
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < rows(lv); i++) ids.add(text(row(lv, i), R.id.tv_order_id));
        assertEquals(total, rows(lv));
        assertEquals(total, ids.size());
    }

    @Test
    public void offlineOpenEndsTheProgress() {
        TestSupport.settle();
        // The network is cleared before the order list opens; its first load must show the network
        // tip and leave no progress dialog showing.
        shadowOf((ConnectivityManager) devices.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("cabinetNo", "C1001")).setup().get();
        View f = ((ViewGroup) screen.findViewById(R.id.view_parent)).getChildAt(0);
        assertEquals("网络异常，请检查网络设置", text(shown(f), R.id.txt_tips));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Presses the order button of the row showing the cabinet (side 0) or shop (side 1) and opens the screen it starts. */
    private OrderListActivity open(int side, String id) {
        // The shop tab needs the radio switch and a short idle before its fragment's list can be
        // read.
        if (side == 1) {
            click(devices.findViewById(R.id.radio_btn_right));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The fragment index equals side: 0 for cabinets, 1 for shop lines.
        Fragment page = devices.getSupportFragmentManager().getFragments().get(side);
        ListView lv = page.getView().findViewById(R.id.lv_base);
        TestSupport.waitUntil(() -> rows(lv) > 0);
        click(row(lv, 0).findViewById(R.id.txt_order));
        Intent next = started(devices, OrderListActivity.class);
        // Both cases carry the row's number under cabinetNo; isLine tells them apart.
        assertEquals(id, next.getStringExtra("cabinetNo"));
        assertEquals(side == 1, next.getBooleanExtra("isLine", false));
        return Robolectric.buildActivity(OrderListActivity.class, next).setup().get();
    }

    /** The list of the shown status page. */
    private static ListView list(View f) {
        return shown(f).findViewById(R.id.lv_base);
    }

    /**
     * The page is the container's first child, read afresh on each call so that it follows tab
     * switches.
     */
    private static View shown(View f) {
        return ((ViewGroup) f.findViewById(R.id.view_parent)).getChildAt(0);
    }
}
