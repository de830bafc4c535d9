package com.tormemex.sharepower.activity.merchant;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.activity.agent.AgentInfoEditActivity;
import com.tormemex.sharepower.teammanage.activity.AddCompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.search;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.type;
import static com.tormemex.sharepower.TestSupport.waitDialog;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static org.junit.Assert.assertEquals;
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
        assertEquals("13900139000    抽成比例： 30%", text(row(lv, 0), R.id.txt_power_id));
        search(a, "周婷");
        waitRows(lv, 1);
        click(a.findViewById(R.id.img_clean));
        waitRows(lv, 3);

        click(a.getTitleView().getChildAt(2));
        Intent add = shadowOf(a).getNextStartedActivity();
        AddCompanyActivity form = Robolectric.buildActivity(AddCompanyActivity.class, add).setup().get();
        assertEquals("添加商户", text(form, R.id.txt_title));
        type(form, R.id.et_phone, "13522223333", R.id.et_confirm_phone, "13522223333", R.id.et_name, "小店", R.id.et_rate, "10");
        click(form.findViewById(R.id.bnt_add));
        click(waitDialog(R.id.tv_know).findViewById(R.id.tv_know));
        c.pause().stop().restart();
        waitRows(lv, 4);
        assertEquals("小店", text(row(lv, 3), R.id.txt_shop_name));

        click(row(lv, 3));
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("2", edit.getStringExtra("user_type"));
        AgentInfoEditActivity editor = Robolectric.buildActivity(AgentInfoEditActivity.class, edit).setup().get();
        type(editor, R.id.et_name, "大店");
        click(editor.findViewById(R.id.bnt_add));
        Dialog done = waitDialog(R.id.tv_add_hint);
        assertEquals("已成功编辑大店", text(done.getWindow().getDecorView(), R.id.tv_add_hint));
        click(done.findViewById(R.id.tv_know));
        c.pause().stop().restart();
        TestSupport.waitUntil(() -> "大店".equals(text(row(lv, 3), R.id.txt_shop_name)));
    }
}
