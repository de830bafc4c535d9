/*
 * Robolectric tests that drive MainActivity's orders tab through its real views: setUp signs in,
 * builds and resumes the activity, and clicks the tab button. Each test then finds a child page
 * with page(), waits for its list rows, and works the filter popup, the search box, the date
 * dialog and the detail screen through the helpers at the bottom. The power and line sides hold
 * the same two page types, and page() tells them apart by their isShowRight flag. Most waits poll,
 * because rows and counts arrive after the clicks that request them.
 */
package com.tormemex.sharepower.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.activity.amos.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.fragment;
import static com.tormemex.sharepower.TestSupport.pickDays;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.search;
import static com.tormemex.sharepower.TestSupport.started;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static com.tormemex.sharepower.TestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab: power and line sides, renting and returned pages, and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrdersFragmentTest {
    /**
     * Kept as a field so rowsOpenTheirDetail can walk the activity through pause, stop, restart
     * and resume. main is the built activity that every helper searches.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.signedIn();
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab click below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Later lookups of OrdersPowerFragment and OrdersFragment depend on this click having
        // opened the orders screen.
        main.findViewById(R.id.rb_main_message).performClick();
    }

    @Test
    public void powerAndLineOrdersWithCountsFiltersAndTotals() {
        // true selects the power side's renting page, not the line side's.
        RentingOrdersFragment renting = page(RentingOrdersFragment.class, true);
        View r = renting.getView();
        waitRows(list(r), 4);
        View igv = fragment(main, OrdersPowerFragment.class).getView().findViewById(R.id.igv);
        // The first count matches the four renting rows waited for above.
        assertEquals("4", text(igv, R.id.title_num_first));
        assertEquals("27", text(igv, R.id.title_num_second));

        // time-out filter: normal, timed out, all
        filter(renting, R.id.rl_assign);
        // Normal (3) plus timed out (1) gives the 4 rows of the unfiltered list restored by
        // rl_scan below.
        waitRows(list(r), 3);
        filter(renting, R.id.rl_active);
        waitRows(list(r), 1);
        assertEquals("O20030", text(row(list(r), 0), R.id.tv_order_id));
        // Only the timed-out row is expected to show its status label.
        assertEquals(View.VISIBLE, row(list(r), 0).findViewById(R.id.txt_order_status).getVisibility());
        filter(renting, R.id.rl_scan);
        waitRows(list(r), 4);

        // search, then clear
        EditText search = r.findViewById(R.id.edit_search);
        search.append("O20029");
        search.append("\uD83D\uDE00");
        search.append("12345678901234567890");
        // The surrogate pair is not kept, and the digits are cut so the text stops at 20
        // characters: 6 from the id plus the first 14 digits.
        assertEquals("O2002912345678901234", search.getText().toString());
        // search() submits the id alone, not the longer text typed into the field above.
        search(r, "O20029");
        waitRows(list(r), 1);
        assertEquals("O20029", text(row(list(r), 0), R.id.tv_order_id));
        click(r.findViewById(R.id.img_clean));
        waitRows(list(r), 4);

        // returned page: this month at first, then today as a date range, with paging
        click(igv.findViewById(R.id.rl_second));
        // Clicking the second header title moves the power pager to page index 1 and colours that
        // title main_blue.
        assertEquals(1, ((ViewPager) fragment(main, OrdersPowerFragment.class).getView().findViewById(R.id.vp_orders)).getCurrentItem());
        assertEquals(main.getResources().getColor(R.color.main_blue), ((TextView) igv.findViewById(R.id.title_second)).getCurrentTextColor());
        View v = page(ReturnedOrdersFragment.class, true).getView();
        // The income line fills in after loading. Its value is kept so the month-mode check below
        // can compare against it.
        TestSupport.waitUntil(() -> !text(v, R.id.tv_income).isEmpty());
        String thisMonth = text(v, R.id.tv_income);
        Calendar now = Calendar.getInstance();
        pickDays(dateDialog(v), now);
        // Only 10 of the 15 orders counted in the summary arrive on the first page.
        waitRows(list(v), 10);
        assertEquals("订单：15   |   金额：¥50.00", text(v, R.id.tv_income));
        ListView lv = list(v);
        while (lv.canScrollList(1)) lv.scrollListBy(100);
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitRows(list(v), 15);

        // month mode: this month picked, written without a leading zero
        Dialog dialog = dateDialog(v);
        // cb_day switches the dialog from day picking to year and month pickers.
        click(dialog.findViewById(R.id.cb_day));
        ((NumberPicker) dialog.findViewById(R.id.np_year)).setValue(now.get(Calendar.YEAR));
        ((NumberPicker) dialog.findViewById(R.id.np_month)).setValue(now.get(Calendar.MONTH) + 1);
        click(dialog.findViewById(R.id.txt_sure));
        // With month value 3, for example, the label ends in 年3月, not 03.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(v, R.id.tv_time));
        // Picking this month in month mode must bring back the same summary as the page's first
        // load.
        TestSupport.waitUntil(() -> text(v, R.id.tv_income).equals(thisMonth));

        // line side: its own lists and counts, no time-out filter; the power counts stay
        click(fragment(main, OrdersFragment.class).getView().findViewById(R.id.radio_btn_right));
        // Runs the posted work of the side switch before the line page is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View line = page(RentingOrdersFragment.class, false).getView();
        // view_add opens the time-out filter, so the line side hides it.
        assertEquals(View.GONE, line.findViewById(R.id.view_add).getVisibility());
        waitRows(list(line), 2);
        View igvLine = fragment(main, OrdersLineFragment.class).getView().findViewById(R.id.igv_line);
        // The line counts load after the switch, so this polls. The power header checked next must
        // still show its own 4 and 27.
        TestSupport.waitUntil(() -> text(igvLine, R.id.title_num_first).equals("2") && text(igvLine, R.id.title_num_second).equals("4"));
        assertEquals("4", text(igv, R.id.title_num_first));
        assertEquals("27", text(igv, R.id.title_num_second));
    }

    @Test
    public void rowsOpenTheirDetail() {
        View r = page(RentingOrdersFragment.class, true).getView();
        waitRows(list(r), 4);
        // Read before opening so the detail's id can be matched against it.
        String id = text(row(list(r), 0), R.id.tv_order_id);
        View d = detail(row(list(r), 0));
        waitText(d, R.id.tv_order_status, "租借中");
        assertEquals(id, text(d, R.id.tv_oder_id));
        // A renting order has no return time, place or earnings yet, so each of these rows is
        // hidden.
        for (int gone : new int[]{R.id.rl_returned_time, R.id.rl_returned_place, R.id.rl_income, R.id.rl_earn_rate, R.id.ll_cost_detail}) {
            assertEquals(View.GONE, d.findViewById(gone).getVisibility());
        }

        // back on the tab, the shown list reloads (here with the search typed meanwhile)
        ((EditText) r.findViewById(R.id.edit_search)).setText("O20030");
        // Cycling the lifecycle is what triggers the reload. The text set while away narrows the
        // list to the one order.
        controller.pause().stop().restart().start().resume();
        waitRows(list(r), 1);

        // a returned order of my own
        click(fragment(main, OrdersPowerFragment.class).getView().findViewById(R.id.rl_second));
        View v = page(ReturnedOrdersFragment.class, true).getView();
        search(v, "O20001");
        waitRows(list(v), 1);
        View e = detail(row(list(v), 0));
        waitText(e, R.id.tv_order_status, "已完成");
        assertEquals("星光咖啡(国贸店)", text(e, R.id.tv_returned_place));
        // Income follows from fee times rate: 2.00 × 80% = 1.60, as the next two lines expect.
        assertEquals("2.00元", text(e, R.id.tv_render_money));
        assertEquals("80%", text(e, R.id.tv_earn_rate));
        assertEquals("1.60元", text(e, R.id.tv_income));
        assertEquals(View.VISIBLE, e.findViewById(R.id.ll_cost_detail).getVisibility());
        // For an order of the user's own, the company rows stay hidden.
        assertEquals(View.GONE, e.findViewById(R.id.rl_company_level).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.rl_owner_company_name).getVisibility());
    }

    /**
     * Clicks the row, then builds the OrderDetailActivity from the intent that main started. It
     * returns the window's decor view so lookups cover the whole screen.
     */
    private View detail(View row) {
        click(row);
        return Robolectric.buildActivity(OrderDetailActivity.class, started(main, OrderDetailActivity.class)).setup().get().getWindow().getDecorView();
    }

    private static Dialog dateDialog(View returned) {
        // getLatestDialog is the date dialog only because this click has just opened it, so call
        // dateDialog right before using the dialog.
        click(returned.findViewById(R.id.iv_filter));
        return ShadowDialog.getLatestDialog();
    }

    private void filter(RentingOrdersFragment f, int rowId) {
        click(f.getView().findViewById(R.id.view_add));
        // The popup opened by the view_add click is read back as the application's latest popup
        // window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(rowId));
    }

    /**
     * Scans the child fragments of the chosen side and returns the first of type cls whose
     * isShowRight equals power. cls must be RentingOrdersFragment or ReturnedOrdersFragment, since
     * the flag is read through a cast to one of them. When nothing matches it throws an
     * AssertionError.
     */
    private <T extends Fragment> T page(Class<T> cls, boolean power) {
        for (Fragment f : (power ? fragment(main, OrdersPowerFragment.class) : fragment(main, OrdersLineFragment.class)).getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                boolean isShow = f instanceof RentingOrdersFragment ? ((RentingOrdersFragment) f).isShowRight : ((ReturnedOrdersFragment) f).isShowRight;
                if (isShow == power) return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static ListView list(View root) {
        // Both page types use this same list id.
        return root.findViewById(R.id.lv_car_market_home_fragment);
    }
}
