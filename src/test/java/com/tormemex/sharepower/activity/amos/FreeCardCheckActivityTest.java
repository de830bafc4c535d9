/*
 * Tests the free-card review screen and its detail screen against the stub server. The review
 * screen hosts one fragment whose container shows the list of the chosen audit tab, with the
 * pending count in the top-left text. A detail screen, opened from a row or straight from an
 * intent with a card id, approves or rejects. It finishes on success and stays open when the
 * server refuses. Other tests seed extra cards for paging, check recreate, and open the screen
 * offline; the static helpers are shared with the order list tests.
 */
package com.tormemex.sharepower.activity.amos;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.pullDown;
import static com.tormemex.sharepower.TestSupport.pullUp;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.rows;
import static com.tormemex.sharepower.TestSupport.search;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static com.tormemex.sharepower.TestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Free-card review: lists by audit status with search and the pending count; detail; approve or reject. */
@RunWith(RobolectricTestRunner.class)
public class FreeCardCheckActivityTest {

    @Before
    public void setUp() {
        TestSupport.signedIn();
    }

    @Test
    public void approveFromDetailMovesCardToReviewed() {
        // Three pending cards are expected, and the top-left count agrees.
        ActivityController<FreeCardCheckActivity> c = Robolectric.buildActivity(FreeCardCheckActivity.class).setup();
        FreeCardCheckActivity a = c.get();
        ListView pending = list(a);
        waitRows(pending, 3);
        assertEquals("3", text(a, R.id.txt_top_left));
        // A name search narrows the pending list to one row; the clean icon restores all three.
        search(a, "孙悦");
        waitRows(pending, 1);
        click(a.findViewById(R.id.img_clean));
        waitRows(pending, 3);
        click(a.findViewById(R.id.radio_btn_right));
        // list(a) is fetched again after the switch to get the list of the tab now shown.
        ListView reviewed = list(a);
        waitRows(reviewed, 2);
        assertEquals("已审核", text(row(reviewed, 0), R.id.txt_status));
        click(a.findViewById(R.id.radio_btn_left));

        // The first pending row starts the detail with the card id F001.
        click(row(pending, 0));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("F001", open.getStringExtra("id"));
        FreeCardCheckDetailActivity detail = Robolectric.buildActivity(FreeCardCheckDetailActivity.class, open).setup().get();
        View d = detail.getWindow().getDecorView();
        waitText(d, R.id.txt_status, "待审核");
        assertEquals("代理：张伟", text(d, R.id.txt_name_boss));
        assertEquals("星光咖啡(国贸店)", text(d, R.id.txt_shop_name));
        // The bottom bar with the approve and reject buttons shows while the card is pending; the
        // rejected case below expects it hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.view_bottom).getVisibility());
        // Approving shows the success toast and finishes the detail.
        click(d.findViewById(R.id.txt_true));
        TestSupport.waitForToast("审核通过");
        assertTrue(detail.isFinishing());

        // Cycling the lifecycle makes the list screen reload: two cards left pending, the count
        // reads 2, and three are reviewed.
        c.pause().stop().restart().start().resume();
        waitRows(pending, 2);
        waitText(a.getWindow().getDecorView(), R.id.txt_top_left, "2");
        waitRows(reviewed, 3);
    }

    @Test
    public void recreateKeepsOneList() {
        ActivityController<FreeCardCheckActivity> c = Robolectric.buildActivity(FreeCardCheckActivity.class).setup();
        TestSupport.settle();
        c.recreate();
        // After recreate the container must hold one list, not the old one plus a new one.
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.view_parent)).getChildCount());
    }

    @Test
    public void rejectShowsServerMessageAndSecondAuditIsRefused() {
        // Two detail screens load the same card while it is still pending.
        Intent open = new Intent().putExtra("id", "F002");
        FreeCardCheckDetailActivity first = Robolectric.buildActivity(FreeCardCheckDetailActivity.class, open).setup().get();
        FreeCardCheckDetailActivity second = Robolectric.buildActivity(FreeCardCheckDetailActivity.class, open).setup().get();
        waitText(second.getWindow().getDecorView(), R.id.txt_status, "待审核");
        waitText(first.getWindow().getDecorView(), R.id.txt_status, "待审核");
        // The first rejects and finishes; the second's approval is then refused with the
        // already-audited toast, and that screen stays open.
        click(first.findViewById(R.id.txt_false));
        TestSupport.waitForToast("已驳回该申请");
        assertTrue(first.isFinishing());
        click(second.findViewById(R.id.txt_true));
        TestSupport.waitForToast("该申请已审核");
        assertFalse(second.isFinishing());

        // A third detail of the same card shows the rejected status and hides the bottom bar.
        View d = Robolectric.buildActivity(FreeCardCheckDetailActivity.class, open).setup().get().getWindow().getDecorView();
        waitText(d, R.id.txt_status, "未通过");
        assertEquals(View.GONE, d.findViewById(R.id.view_bottom).getVisibility());

        FreeCardCheckActivity a = Robolectric.buildActivity(FreeCardCheckActivity.class).setup().get();
        // The pending count reads 2, since this card has left the pending list.
        waitText(a.getWindow().getDecorView(), R.id.txt_top_left, "2");
        search(a, "无此人");
        // The no-match search shows the empty tip inside the shown tab.
        View tips = tabs(a).getChildAt(0).findViewById(R.id.view_tips);
        TestSupport.waitUntil(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("您没有相关的内容", text(tips, R.id.txt_tips));
    }

    @Test
    public void refreshAfterLoadMoreAddsNoRowTwiceAndFailedRefreshEnds() {
        StringBuilder cards = new StringBuilder();
        // Builds a JSON array of nine pending cards with ids F100 to F108; for i = 3 the card has
        // id F103 and createTime "D-3 03:00".
        for (int i = 0; i < 9; i++) {
            cards.append(i == 0 ? "[" : ",").append("{\"id\":\"F10").append(i).append("\",\"applyName\":\"申请人").append(i)
                    .append("\",\"cabinetNo\":\"C1001\",\"ownerNo\":\"A1000\",\"auditStatus\":\"0\",\"createTime\":\"D-3 0").append(i).append(":00\"}");
        }
        StubServer.add("freeCards", cards + "]");
        FreeCardCheckActivity a = Robolectric.buildActivity(FreeCardCheckActivity.class).setup().get();
        ListView pending = list(a);
        // Ten rows on the first load and twelve after one load-more: a page of ten, then the
        // remaining two.
        waitRows(pending, 10);
        pull(pending, false);
        waitRows(pending, 12);
        // A refresh after the load-more, then another load-more, must leave exactly twelve rows.
        pull(pending, true);
        TestSupport.settle();
        pull(pending, false);
        TestSupport.settle();
        assertEquals(12, rows(pending));

        // a refresh refused by the server ends, so the next pull refreshes again
        StubServer.reset();
        // After the refused refresh ends, signing in again lets the next pull refresh with the
        // search text and find one row.
        pull(pending, true);
        TestSupport.settle();
        TestSupport.signIn(TestSupport.PHONE);
        ((TextView) a.findViewById(R.id.edit_search)).setText("孙悦");
        pull(pending, true);
        waitRows(pending, 1);
    }

    @Test
    public void offlineOpenEndsTheProgress() {
        // The network is cleared before the screen opens, so the first load meets no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FreeCardCheckActivity a = Robolectric.buildActivity(FreeCardCheckActivity.class).setup().get();
        // The tip reports the network error, and no progress dialog is left showing.
        assertEquals("网络异常，请检查网络设置", text(tabs(a).getChildAt(0), R.id.txt_tips));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Shows the list's first (down) or last row and pulls its refresh layout that way. */
    static void pull(ListView lv, boolean down) {
        // Brings the wanted end of the list into view before pulling; the 100 ms idle lets the
        // selection take effect.
        lv.setSelection(down ? 0 : rows(lv) - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The list's parent is the refresh layout that gets pulled.
        if (down) pullDown((View) lv.getParent()); else pullUp((View) lv.getParent());
    }

    /** The list of the shown status tab. */
    static ListView list(FreeCardCheckActivity a) {
        return tabs(a).getChildAt(0).findViewById(R.id.lv_base);
    }

    /** The fragment's container of the status lists. */
    static ViewGroup tabs(FreeCardCheckActivity a) {
        // Takes the view of the first fragment the manager returns.
        return a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.view_parent);
    }
}
