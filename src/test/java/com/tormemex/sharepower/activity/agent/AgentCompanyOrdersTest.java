/*
 * Follows a signed-in user from My agents to one partner's order list and into the detail of one
 * order. The partner row is found by its shop name, and its percent field is clicked to start
 * CompanyOrderListActivity, whose intent builds the next screen. An order row is clicked the same
 * way, and its order_id extra opens OrderDetailActivity, where status, owner, level, earning rate
 * and income are checked.
 */
package com.tormemex.sharepower.activity.agent;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.activity.amos.OrderDetailActivity;
import com.tormemex.sharepower.activity.teammanager.CompanyOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.rows;
import static com.tormemex.sharepower.TestSupport.started;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static com.tormemex.sharepower.TestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A partner's orders, opened from the order amount of their row in My agents, and a partner order's detail. */
@RunWith(RobolectricTestRunner.class)
public class AgentCompanyOrdersTest {

    @Test
    public void orderAmountOpensThePartnersOrdersAndTheirDetail() {
        TestSupport.signedIn();
        MineAgentActivity agents = Robolectric.buildActivity(MineAgentActivity.class).setup().get();
        ListView lv = agents.findViewById(R.id.lv_base);
        // Rows arrive with the server's reply, so the search waits for at least one row first.
        TestSupport.waitUntil(() -> rows(lv) > 0);
        // The click goes to the percent text inside the row, because that view starts the orders
        // screen.
        rowWith(lv, R.id.txt_shop_name, "王强").findViewById(R.id.txt_percent).performClick();
        Intent next = started(agents, CompanyOrderListActivity.class);
        CompanyOrderListActivity orders = Robolectric.buildActivity(CompanyOrderListActivity.class, next).setup().get();
        assertEquals("黄金合伙人订单", text(orders, R.id.txt_title));
        ListView list = orders.findViewById(R.id.lv);
        // Waits for exactly four rows before searching them.
        waitRows(list, 4);
        rowWith(list, R.id.tv_order_id, "O20034").performClick();
        next = shadowOf(orders).getNextStartedActivity();
        assertEquals("O20034", next.getStringExtra("order_id"));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        View d = detail.getWindow().getDecorView();
        waitText(d, R.id.tv_order_status, "已完成");
        assertEquals("合伙人", text(d, R.id.tv_status));
        assertEquals("王强", text(d, R.id.tv_owner_company_name));
        assertEquals("黄金合伙人", text(d, R.id.tv_company_level));
        assertEquals("20%", text(d, R.id.tv_earn_rate));
        assertEquals("0.80元", text(d, R.id.tv_income));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_company_level).getVisibility());
    }

    /**
     * Each check calls getView again, so every call builds a new view. The returned view is a
     * fresh build of the first row whose text under id matches, not the view shown in the list.
     * The test fails if no row matches.
     */
    private static View rowWith(ListView lv, int id, String value) {
        for (int i = 0; i < rows(lv); i++) {
            if (text(row(lv, i), id).equals(value)) return row(lv, i);
        }
        throw new AssertionError("no row " + value);
    }
}
