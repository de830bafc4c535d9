/*
 * Checks the team screens against the stub server. The member list is searched and a row is
 * opened, which starts TeamDetailActivity with the member's agentNo. The detail activity holds two
 * tab fragments, devices first and lines second, each with a header, a statistics list and a
 * pull-to-refresh view. Later tests check that the activities can be recreated and that a refresh
 * whose request fails still finishes. The stats helper reads statistics rows only after their list
 * has loaded.
 */
package com.tormemex.sharepower.activity.amos;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.database.DataSetObserver;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.pullDown;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.search;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.waitDialog;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static com.tormemex.sharepower.TestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Team: the member list, a member's header, rent and pay statistics of devices and lines, and the call prompt. */
@RunWith(RobolectricTestRunner.class)
public class TeamListActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so every screen here starts signed in.
        TestSupport.signedIn();
    }

    @Test
    public void memberDetailWithStatisticsAndCall() {
        TeamListActivity a = Robolectric.buildActivity(TeamListActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_base);
        // The stub's team has seven members; the search on the next line must narrow the list to
        // exactly one.
        waitRows(lv, 7);
        search(a, "王强");
        waitRows(lv, 1);
        click(row(lv, 0));
        // getNextStartedActivity takes the intent the row click started, so the detail activity
        // below can be built from that same intent and its agentNo extra.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("G3001", open.getStringExtra("agentNo"));

        TeamDetailActivity detail = Robolectric.buildActivity(TeamDetailActivity.class, open).setup().get();
        List<Fragment> tabs = detail.getSupportFragmentManager().getFragments();
        // Fragment 0 is the device tab and fragment 1 is the line tab; both views are read below
        // without looking them up again.
        final View power = tabs.get(0).getView(), line = tabs.get(1).getView();
        // The header fills in asynchronously, so the test waits for the member name before it
        // reads the other header fields.
        waitText(power, R.id.txt_shop_name, "王强");
        assertEquals("1", text(power, R.id.txt_free_time));
        assertEquals("3", text(power, R.id.txt_price));
        assertEquals("60%", text(power, R.id.txt_price_max));
        assertEquals("3", text(stats(power, 0), R.id.txt_order1));
        assertEquals("¥2.00", text(stats(power, 1), R.id.txt_money1));

        // The middle radio button switches the statistics to the payment split, which gives one
        // WeChat order and one Alipay order for this member.
        click(power.findViewById(R.id.radio_btn_middle));
        assertEquals("1", text(stats(power, 0), R.id.txt_order_wx));
        assertEquals("1", text(stats(power, 0), R.id.txt_order_ali));

        // The right radio button belongs to the activity, not the fragment, and it makes the line
        // tab visible; that tab loads its own header, so its price is awaited separately.
        click(detail.findViewById(R.id.radio_btn_right));
        assertEquals(View.VISIBLE, line.getVisibility());
        waitText(line, R.id.txt_price, "0");
        assertEquals("0", text(stats(line, 0), R.id.txt_order1));
        click(line.findViewById(R.id.radio_btn_middle));
        assertEquals("0", text(stats(line, 0), R.id.txt_order_wx));

        // The permission is granted first, so confirming the dialog starts the call directly
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(power.findViewById(R.id.txt_contact));
        Dialog ask = waitDialog(R.id.txt_sure);
        // The prompt text ends with the member's phone, and that same number must appear in the
        // tel: URI of the call intent.
        assertEquals("是否需要拨打客服电话：13700137001", text(ask.getWindow().getDecorView(), R.id.txt_content));
        click(ask.findViewById(R.id.txt_sure));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700137001", call.getDataString());
    }

    @Test
    public void recreateKeepsOneFragmentPerTab() {
        ActivityController<TeamListActivity> list = Robolectric.buildActivity(TeamListActivity.class).setup();
        // The lists settle before recreate so no request is still in flight; after recreate,
        // view_parent must hold one child, not a second fragment added on top of the restored one.
        TestSupport.settle();
        list.recreate();
        assertEquals(1, ((ViewGroup) list.get().findViewById(R.id.view_parent)).getChildCount());

        ActivityController<TeamDetailActivity> c = Robolectric.buildActivity(TeamDetailActivity.class,
                new Intent().putExtra("agentNo", "G3001")).setup();
        TestSupport.settle();
        c.recreate();
        // The detail activity gets the same recreate check, and its two tabs must still switch.
        TestSupport.assertTwoTabsSwitch(c.get());
    }

    @Test
    public void failedHeaderRefreshEndsThePull() {
        TeamDetailActivity detail = Robolectric.buildActivity(TeamDetailActivity.class, new Intent().putExtra("agentNo", "G3001")).setup().get();
        View power = detail.getSupportFragmentManager().getFragments().get(0).getView();
        waitText(power, R.id.txt_shop_name, "王强");
        // The first load settles before the reset, so only the pull below runs against the reset
        // stub.
        TestSupport.settle();
        StubServer.reset();
        ViewGroup refresh = power.findViewById(R.id.refresh_view);
        pullDown(refresh);
        // The pull shows the refresh header, which is the first child of the refresh view.
        View header = refresh.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        TestSupport.settle();
        // Advancing the main looper by one second lets the refresh view finish hiding its header
        // after the failed request; the header must end INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, header.getVisibility());
    }

    @Test
    public void failedStatisticsRefreshEnds() {
        TeamDetailActivity detail = Robolectric.buildActivity(TeamDetailActivity.class, new Intent().putExtra("agentNo", "G3001")).setup().get();
        View power = detail.getSupportFragmentManager().getFragments().get(0).getView();
        // The left and middle statistics tabs each go through the same failed pull and then a
        // working pull.
        for (int tab : new int[]{R.id.radio_btn_left, R.id.radio_btn_middle}) {
            click(power.findViewById(tab));
            ListView lv = ((ViewGroup) power.findViewById(R.id.view_content)).getChildAt(0).findViewById(R.id.lv_base);
            waitRows(lv, 3);
            TestSupport.settle();
            StubServer.reset();
            pullDown(power.findViewById(R.id.refresh_view));
            TestSupport.settle();
            // The session is signed in again between the two pulls, so the second pull is not left
            // in the failed state of the first.
            TestSupport.signIn(TestSupport.PHONE);
            int[] loads = {0};
            // The observer counts data-set changes, which proves that the second pull reloads the
            // list instead of staying stuck after the failure.
            lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    loads[0]++;
                }
            });
            pullDown(power.findViewById(R.id.refresh_view));
            TestSupport.waitUntil(() -> loads[0] > 0);
        }
    }

    /** A row of the statistics list of the shown tab, once loaded. */
    static View stats(View tab, int i) {
        // The statistics list is the lv_base inside the first child of view_content in the shown
        // tab, and it needs three rows before any row is read.
        ListView lv = ((ViewGroup) tab.findViewById(R.id.view_content)).getChildAt(0).findViewById(R.id.lv_base);
        waitRows(lv, 3);
        return row(lv, i);
    }
}
