/*
 * Drives the agent list screen end to end against the stub server on Robolectric. It lists and
 * searches agents, opens a row's cabinet dialog, then goes through the add form and the edit form,
 * checking that both the list and the stored records follow. A second test walks the form checks
 * in the order the screens apply them. A third seeds extra agents through the web client to
 * exercise paging, refresh, requests failing on an expired token, the empty tip and the offline
 * tip. List assertions wait with waitRows, since the requests answer asynchronously.
 */
package com.tormemex.sharepower.activity.agent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.blm.ken_util.web.webutil.RequestParm;
import com.google.gson.JsonParser;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.stub.StubServer;
import com.tormemex.sharepower.teammanage.activity.AddCompanyActivity;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.web.ResultCallback;
import com.tormemex.sharepower.web.WebRequestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.pullDown;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.rows;
import static com.tormemex.sharepower.TestSupport.search;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.type;
import static com.tormemex.sharepower.TestSupport.waitDialog;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My agents: list, search, cabinet dialog, add and edit an agent with their checks; paging and tips. */
@RunWith(RobolectricTestRunner.class)
public class MineAgentActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so every screen opens with a signed-in user.
        TestSupport.signedIn();
    }

    @Test
    public void listSearchCabinetsAddAndEdit() {
        // setup drives the activity through create, start and resume, which starts the first list
        // request.
        ActivityController<MineAgentActivity> c = Robolectric.buildActivity(MineAgentActivity.class).setup();
        MineAgentActivity a = c.get();
        ListView lv = a.findViewById(R.id.lv_base);
        // Four agents are expected on the first load; the first row's income value "3" comes back
        // below as the cabinet dialog's content.
        waitRows(lv, 4);
        assertEquals("王强", text(row(lv, 0), R.id.txt_shop_name));
        assertEquals("3", text(row(lv, 0), R.id.txt_income));

        // A name search narrows the list to one row; clearing the search with the clean icon
        // brings back all four.
        search(a, "赵敏");
        waitRows(lv, 1);
        assertEquals("13700137002", text(row(lv, 0), R.id.txt_power_id));
        click(a.findViewById(R.id.img_clean));
        waitRows(lv, 4);

        // The device area of a row opens a dialog titled with that agent's name.
        click(row(lv, 0).findViewById(R.id.view_device));
        Dialog d = waitDialog(R.id.txt_content);
        assertEquals("王强", text(d.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("3", text(d.getWindow().getDecorView(), R.id.txt_content));
        d.dismiss();

        // The third child of the title bar starts the add form with user_type "1"; the test builds
        // the form from that very intent.
        click(a.getTitleView().getChildAt(2));
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals("1", add.getStringExtra("user_type"));
        AddCompanyActivity form = Robolectric.buildActivity(AddCompanyActivity.class, add).setup().get();
        // type takes pairs of field id and text; the phone and its confirmation must match and the
        // rate must lie in 0 to 80 for the add to pass.
        type(form, R.id.et_phone, "13711112222", R.id.et_confirm_phone, "13711112222", R.id.et_name, "钱多", R.id.et_rate, "40");
        click(form.findViewById(R.id.bnt_add));
        Dialog ok = waitDialog(R.id.tv_add_hint);
        // The success dialog names the added agent, and closing it finishes the form.
        assertEquals("已添加钱多", text(ok.getWindow().getDecorView(), R.id.tv_add_hint));
        click(ok.findViewById(R.id.tv_know));
        assertTrue(form.isFinishing());
        // Pausing, stopping and restarting the list screen makes it load again, so the new agent
        // turns up as the fifth row.
        c.pause().stop().restart();
        waitRows(lv, 5);
        assertEquals("钱多", text(row(lv, 4), R.id.txt_shop_name));

        // The order button of a row starts the edit screen with the agent's phone; the editor
        // built from that intent shows the stored rate 40.
        click(row(lv, 4).findViewById(R.id.txt_order));
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("13711112222", edit.getStringExtra("phone"));
        AgentInfoEditActivity editor = Robolectric.buildActivity(AgentInfoEditActivity.class, edit).setup().get();
        assertEquals("40", text(editor, R.id.et_rate));
        type(editor, R.id.et_name, "钱多多", R.id.et_rate, "45");
        click(editor.findViewById(R.id.bnt_add));
        Dialog edited = waitDialog(R.id.tv_add_hint);
        assertEquals("编辑成功", text(edited.getWindow().getDecorView(), R.id.txt_title));
        click(edited.findViewById(R.id.tv_know));
        assertTrue(editor.isFinishing());
        // After the edit the restart reloads the list; the wait covers the rename, and the stub
        // record shows that the new rate 45 was stored.
        c.pause().stop().restart();
        TestSupport.waitUntil(() -> "钱多多".equals(text(row(lv, 4), R.id.txt_shop_name)));
        assertTrue(StubServer.records("users", "phone", "13711112222").contains("\"proportion\":\"45\""));
    }

    @Test
    public void addAndEditChecksInOrder() {
        TestSupport.startMain();
        // The form is opened directly with user_type "1", without passing through the list screen.
        AddCompanyActivity form = Robolectric.buildActivity(AddCompanyActivity.class,
                new Intent().putExtra("user_type", "1")).setup().get();
        View add = form.findViewById(R.id.bnt_add);
        // Each press of add stops at the first failing check: empty phone tip, invalid phone
        // toast, confirmation tip, mismatch toast, name tip, then the rate.
        click(add);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_tips_phone).getVisibility());
        type(form, R.id.et_phone, "1234");
        click(add);
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        // A valid phone hides the phone tip, so the next failure moves on to the confirmation
        // field.
        type(form, R.id.et_phone, "13711112222");
        click(add);
        assertEquals(View.GONE, form.findViewById(R.id.ll_tips_phone).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_tips_confirm_phone).getVisibility());
        type(form, R.id.et_confirm_phone, "13711113333");
        click(add);
        assertEquals("输入的手机号不一致", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_confirm_phone, "13711112222");
        click(add);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_tips_name).getVisibility());
        // The name is checked as it is typed, with no press of add: a digit in the name raises the
        // toast at once.
        type(form, R.id.et_name, "Tom1");
        assertEquals("只支持中英文5位昵称", ShadowToast.getTextOfLatestToast());
        // Rate 81 is one above the bound of 80, so the rate tip shows with the range message.
        type(form, R.id.et_name, "Tom", R.id.et_rate, "81");
        click(add);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_tips_rate).getVisibility());
        assertEquals("设置比例已超出区间，请设置0%-80%之间", text(form, R.id.tv_earn_rate_hint));
        // An empty JSON array from the stub means none of the failed attempts created a user with
        // that phone.
        assertEquals("[]", StubServer.records("users", "phone", "13711112222"));

        // The editor takes the agent's number, type, name, phone and rate from the intent; with
        // user_type "2" its title is the merchant edit title.
        AgentInfoEditActivity editor = Robolectric.buildActivity(AgentInfoEditActivity.class, new Intent()
                .putExtra("agentNo", "M2002").putExtra("user_type", "2").putExtra("name", "刘洋")
                .putExtra("phone", "13500135002").putExtra("proportion", "25")).setup().get();
        assertEquals("编辑商户", ((TextView) editor.getTitleView().getChildAt(1)).getText().toString());
        // Emptying the name blocks the save with the name tip.
        type(editor, R.id.et_name, "");
        click(editor.findViewById(R.id.bnt_add));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_tips_name).getVisibility());
        // Once the name is back its tip hides, and rate 90 is refused with the same range message
        // as on the add form.
        type(editor, R.id.et_name, "刘洋", R.id.et_rate, "90");
        click(editor.findViewById(R.id.bnt_add));
        assertEquals(View.GONE, editor.findViewById(R.id.ll_tips_name).getVisibility());
        assertEquals("设置比例已超出区间，请设置0%-80%之间", text(editor, R.id.tv_earn_rate_hint));
        // The stored rate stays 25, since no save went through.
        assertTrue(StubServer.records("users", "agentNo", "M2002").contains("\"proportion\":\"25\""));
    }

    @Test
    public void loadMoreRefreshEmptyAndOfflineTips() {
        // The web client is called directly to add seven agents before the screen opens, so the
        // list needs more than one page.
        WebRequestUtil web = WebRequestUtil.getInstance(RuntimeEnvironment.getApplication());
        int[] done = {0};
        // The array lets the lambda update a counter; only successful callbacks count, so waiting
        // for 7 means every add succeeded.
        ResultCallback<Boolean> count = ok -> done[0] += ok ? 1 : 0;
        for (int i = 0; i < 7; i++) {
            // Phones run from 13700000000 to 13700000006 and each name takes one distinct
            // character; for example i = 2 gives 13700000002.
            String phone = "1370000000" + i;
            web.addCompany(Arrays.asList(new RequestParm("phone", phone), new RequestParm("partnerName", "代理" + "一二三四五六七".charAt(i)),
                    new RequestParm("partnerLevel", "1"), new RequestParm("confirmNumber", phone)), count);
        }
        TestSupport.waitUntil(() -> done[0] == 7);
        MineAgentActivity a = Robolectric.buildActivity(MineAgentActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_base);
        // Ten rows on the first load and eleven after one load-more show a page size of ten.
        waitRows(lv, 10);
        // A failed pull-down ends its indicator, and a failed load-more is asked again by the next one.
        String token = AppStore.tokenBean.getAccess_token();
        // An invalid token makes the requests fail; the real token is kept and put back below.
        AppStore.tokenBean.setAccess_token("expired");
        ViewGroup refresh = a.findViewById(R.id.refresh_view);
        pullDown(refresh);
        // The main looper is idled in 100 ms steps so the pull's callbacks run, until the refresh
        // layout's first child stops being visible.
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getChildAt(0).getVisibility() != View.VISIBLE;
        });
        // This load-more fails on the bad token; settle lets it end before the token is restored.
        a.onLoadMore();
        TestSupport.settle();
        AppStore.tokenBean.setAccess_token(token);
        // With the token back, the next load-more asks for the same page again and delivers the
        // eleventh row.
        a.onLoadMore();
        waitRows(lv, 11);
        // The stub record found by the eleventh row's name supplies that agent's number for an
        // edit made outside the screen.
        String agentNo = JsonParser.parseString(StubServer.records("users", "name", text(row(lv, 10), R.id.txt_shop_name)))
                .getAsJsonArray().get(0).getAsJsonObject().get("agentNo").getAsString();
        web.editCompany(Arrays.asList(new RequestParm("agentNo", agentNo), new RequestParm("agentName", "新名")), count);
        TestSupport.waitUntil(() -> done[0] == 8);
        // The refresh shows the new name in place; the load-more after it must not append rows
        // that are already listed.
        a.onRefresh();
        TestSupport.waitUntil(() -> "新名".equals(text(row(lv, 10), R.id.txt_shop_name)));
        a.onLoadMore();
        TestSupport.settle();
        assertEquals("no row loaded twice after a refresh", 11, rows(lv));

        // A search with no match empties the list, shows the no-content tip and hides the refresh
        // layout.
        search(a, "无此人");
        waitRows(lv, 0);
        View tips = a.findViewById(R.id.view_tips);
        TestSupport.waitUntil(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("您没有相关的内容", text(tips, R.id.txt_tips));
        assertEquals(View.GONE, a.findViewById(R.id.refresh_view).getVisibility());

        // With the active network cleared, clicking the tip reports the network error instead of
        // loading.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(tips);
        assertEquals("网络异常，请检查网络设置", text(tips, R.id.txt_tips));
        search(a, "王强");
        // A search while offline must leave no progress dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
