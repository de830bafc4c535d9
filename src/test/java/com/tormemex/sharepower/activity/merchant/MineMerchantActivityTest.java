/*
 * Checks the merchant list: paging, searching, clearing the search, and the add and edit forms it
 * opens. After each form is submitted, the list activity is paused, stopped and restarted, and the
 * new or renamed merchant must then appear. The second test seeds extra merchants through
 * WebRequestUtil. It then drives onLoadMore and onRefresh directly to check that a failed page and
 * a refresh neither lose nor duplicate rows. Last, it checks that a search made offline only shows
 * a tip.
 */
package com.tormemex.sharepower.activity.merchant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.activity.agent.AgentInfoEditActivity;
import com.tormemex.sharepower.teammanage.activity.AddCompanyActivity;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.web.WebRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.rows;
import static com.tormemex.sharepower.TestSupport.search;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.type;
import static com.tormemex.sharepower.TestSupport.waitDialog;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My merchants: list, search, add and edit (listed on return). The picker of the shop form is in AddShopInfoActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class MineMerchantActivityTest {

    @Test
    public void listAddAndEditMerchants() {
        TestSupport.signedIn();
        ActivityController<MineMerchantActivity> c = Robolectric.buildActivity(MineMerchantActivity.class).setup();
        MineMerchantActivity a = c.get();
        ListView lv = a.findViewById(R.id.lv_base);
        waitRows(lv, 3);
        // A merchant row shows the phone, four spaces, then the commission rate, for example
        // "13900139000    抽成比例： 30%".
        assertEquals("13900139000    抽成比例： 30%", text(row(lv, 0), R.id.txt_power_id));
        search(a, "周婷");
        waitRows(lv, 1);
        // Clearing the search with img_clean must bring back all three merchants.
        click(a.findViewById(R.id.img_clean));
        waitRows(lv, 3);

        // The add button is the third child of the title view.
        click(a.getTitleView().getChildAt(2));
        Intent add = shadowOf(a).getNextStartedActivity();
        AddCompanyActivity form = Robolectric.buildActivity(AddCompanyActivity.class, add).setup().get();
        assertEquals("添加商户", text(form, R.id.txt_title));
        type(form, R.id.et_phone, "13522223333", R.id.et_confirm_phone, "13522223333", R.id.et_name, "小店", R.id.et_rate, "10");
        click(form.findViewById(R.id.bnt_add));
        // The form only counts as finished once the tv_know button of its result dialog is
        // pressed.
        click(waitDialog(R.id.tv_know).findViewById(R.id.tv_know));
        // Pausing, stopping and restarting stands in for coming back from the form; the list must
        // then reload with the new merchant as the fourth row, index 3.
        c.pause().stop().restart();
        waitRows(lv, 4);
        assertEquals("小店", text(row(lv, 3), R.id.txt_shop_name));

        click(row(lv, 3));
        Intent edit = shadowOf(a).getNextStartedActivity();
        // Opening a merchant row starts the edit form with user_type "2".
        assertEquals("2", edit.getStringExtra("user_type"));
        AgentInfoEditActivity editor = Robolectric.buildActivity(AgentInfoEditActivity.class, edit).setup().get();
        type(editor, R.id.et_name, "大店");
        click(editor.findViewById(R.id.bnt_add));
        Dialog done = waitDialog(R.id.tv_add_hint);
        assertEquals("已成功编辑大店", text(done.getWindow().getDecorView(), R.id.tv_add_hint));
        click(done.findViewById(R.id.tv_know));
        c.pause().stop().restart();
        // The renamed row is awaited with waitUntil because the reload after restart is
        // asynchronous.
        TestSupport.waitUntil(() -> "大店".equals(text(row(lv, 3), R.id.txt_shop_name)));
    }

    @Test
    public void failedLoadMoreRefreshThenLoadMoreAndOffline() {
        TestSupport.signedIn();
        WebRequestUtil web = WebRequestUtil.getInstance(RuntimeEnvironment.getApplication());
        int[] done = {0};
        // Eight merchants are added, with phones 13500000000 to 13500000007; with the three from
        // the stub that makes eleven, so the first page shows ten and the eleventh needs one more
        // page.
        for (int i = 0; i < 8; i++) {
            String phone = "1350000000" + i;
            web.addCompany(Arrays.asList(new RequestParm("phone", phone), new RequestParm("partnerName", "店" + i),
                    new RequestParm("partnerLevel", "2"), new RequestParm("confirmNumber", phone)), ok -> done[0]++);
        }
        // The loop only queues requests; the activity is built after all eight callbacks have
        // counted up.
        TestSupport.waitUntil(() -> done[0] == 8);
        MineMerchantActivity a = Robolectric.buildActivity(MineMerchantActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_base);
        waitRows(lv, 10);
        String token = AppStore.tokenBean.getAccess_token();
        // With an expired token the first onLoadMore fails. Restoring the token and loading again
        // must still bring the eleventh row, so a failed page does not move the paging past that
        // row.
        AppStore.tokenBean.setAccess_token("expired");
        a.onLoadMore();
        TestSupport.settle();
        AppStore.tokenBean.setAccess_token(token);
        a.onLoadMore();
        waitRows(lv, 11);

        a.onRefresh();
        TestSupport.settle();
        a.onLoadMore();
        TestSupport.settle();
        // A refresh followed by a load more must still give eleven rows, so the refresh resets the
        // paging instead of appending page two again.
        assertEquals("no row loaded twice after a refresh", 11, rows(lv));

        // A null active network stands for being offline; the search must then show the network
        // tip in txt_tips and leave no dialog showing.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(a, "店1");
        assertEquals("网络异常，请检查网络设置", text(a, R.id.txt_tips));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
