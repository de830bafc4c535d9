package com.tormemex.sharepower.activity.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.activity.agent.AgentInfoEditActivity;
import com.tormemex.sharepower.activity.powerline.AddShopInfoActivity;
import com.tormemex.sharepower.bean.MerchantListBean;
import com.tormemex.sharepower.teammanage.activity.AddCompanyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static com.tormemex.sharepower.activity.agent.MineAgentActivityTest.click;
import static com.tormemex.sharepower.activity.agent.MineAgentActivityTest.fill;
import static com.tormemex.sharepower.activity.agent.MineAgentActivityTest.row;
import static com.tormemex.sharepower.activity.agent.MineAgentActivityTest.search;
import static com.tormemex.sharepower.activity.agent.MineAgentActivityTest.text;
import static com.tormemex.sharepower.activity.agent.MineAgentActivityTest.waitDialog;
import static com.tormemex.sharepower.activity.agent.MineAgentActivityTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My merchants: list, search, add and edit (listed on return), and the picker of the shop form. */
@RunWith(RobolectricTestRunner.class)
public class MineMerchantActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        TestSupport.signIn(TestSupport.PHONE);
    }

    @Test
    public void listAddAndEditMerchants() {
        ActivityController<MineMerchantActivity> c = Robolectric.buildActivity(MineMerchantActivity.class).setup();
        MineMerchantActivity a = c.get();
        final ListView lv = a.findViewById(R.id.lv_base);
        waitRows(lv, 3);
        assertEquals("13900139000    抽成比例： 30%", text(row(lv, 0), R.id.txt_power_id));
        search(a, "周婷");
        waitRows(lv, 1);
        click(a.findViewById(R.id.img_clean));
        waitRows(lv, 3);

        click(a.getTitleView().getChildAt(2));
        Intent add = shadowOf(a).getNextStartedActivity();
        AddCompanyActivity form = Robolectric.buildActivity(AddCompanyActivity.class, add).setup().get();
        assertEquals("添加商户", text(form.getWindow().getDecorView(), R.id.txt_title));
        fill(form, R.id.et_phone, "13522223333", R.id.et_confirm_phone, "13522223333", R.id.et_name, "小店", R.id.et_rate, "10");
        click(form.findViewById(R.id.bnt_add));
        click(waitDialog(R.id.tv_know).findViewById(R.id.tv_know));
        c.pause().stop().restart();
        waitRows(lv, 4);
        assertEquals("小店", text(row(lv, 3), R.id.txt_shop_name));

        click(row(lv, 3));
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("2", edit.getStringExtra("user_type"));
        AgentInfoEditActivity editor = Robolectric.buildActivity(AgentInfoEditActivity.class, edit).setup().get();
        fill(editor, R.id.et_name, "大店");
        click(editor.findViewById(R.id.bnt_add));
        Dialog done = waitDialog(R.id.tv_add_hint);
        assertEquals("已成功编辑大店", text(done.getWindow().getDecorView(), R.id.tv_add_hint));
        click(done.findViewById(R.id.tv_know));
        c.pause().stop().restart();
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "大店".equals(text(row(lv, 3), R.id.txt_shop_name));
            }
        });
    }

    @Test
    public void shopFormPicksMerchant() {
        AddShopInfoActivity shop = Robolectric.buildActivity(AddShopInfoActivity.class).setup().get();
        click(shop.findViewById(R.id.tv_merchant));
        ShadowActivity.IntentForResult pick = shadowOf(shop).getNextStartedActivityForResult();
        MineMerchantActivity picker = Robolectric.buildActivity(MineMerchantActivity.class, pick.intent).setup().get();
        ListView lv = picker.findViewById(R.id.lv_base);
        waitRows(lv, 3);
        assertEquals(android.view.View.GONE, row(lv, 1).findViewById(R.id.img_arrow).getVisibility());
        click(row(lv, 1));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("M2002", ((MerchantListBean) result.getSerializableExtra("merchant")).getMerchantNo());
        shadowOf(shop).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals("刘洋", ((TextView) shop.findViewById(R.id.tv_merchant)).getText().toString());
    }
}
