/*
 * Checks the edit form for an existing line shop, opened with a shopId extra. The form loads the
 * shop and starts locked. tv_edit reads 编辑 while locked and 保存 after one click, and a further
 * click validates and saves. The tests pick a merchant, change fields and a time, and check the
 * stub record after saving. They also cover denied storage permission, a cancelled crop that keeps
 * the old image, and a shop the server will not return.
 */
package com.tormemex.sharepower.activity.powerline;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.activity.SelectPhotoActivity;
import com.tormemex.sharepower.activity.merchant.MineMerchantActivity;
import com.tormemex.sharepower.stub.StubServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tormemex.sharepower.TestSupport.back;
import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.pickTime;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.started;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.type;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a line shop: load, unlock, pick a merchant, the checks, save. */
@RunWith(RobolectricTestRunner.class)
public class EditShopInfoActivityTest {

    @Before
    public void setUp() {
        TestSupport.signedIn();
    }

    private static EditShopInfoActivity open(String shopId) {
        // Each test opens its own activity with the given shopId; the activity loads the shop from
        // the stub.
        return Robolectric.buildActivity(EditShopInfoActivity.class, new Intent().putExtra("shopId", shopId)).setup().get();
    }

    @Test
    public void loadsUnlocksPicksMerchantAndSaves() {
        final EditShopInfoActivity a = open("LS01");
        final LinearLayout hours = a.findViewById(R.id.view_hours);
        TestSupport.waitUntil(() -> hours.getChildCount() == 4);
        // Shop LS01 loads with merchant 李娜, open 周一 to 周日 from 09:00 to 22:00, and a last rent row
        // priced 5.
        assertEquals("星巴克(国贸店) 北京市朝阳区 李娜 周一-周日 09:00-22:00 5", text(a, R.id.et_shop_name) + " " + text(a, R.id.tv_area)
                + " " + text(a, R.id.tv_merchant) + " " + text(a, R.id.tv_date_start) + "-" + text(a, R.id.tv_date_end) + " "
                + text(a, R.id.tv_time_start) + "-" + text(a, R.id.tv_time_end) + " " + ((TextView) hours.getChildAt(3).findViewById(R.id.et_price1)).getText());
        TextView edit = a.findViewById(R.id.tv_edit);
        assertEquals("编辑", edit.getText().toString());
        // The first click only unlocks the form and turns the label to 保存; the save happens on
        // later clicks.
        edit.performClick();
        assertEquals("保存", edit.getText().toString());

        click(a.findViewById(R.id.tv_merchant));
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(12345, pick.requestCode);
        // The picker is opened with request code 12345 and with isCheck set to true; picking row 1
        // answers 刘洋.
        assertTrue(pick.intent.getBooleanExtra("isCheck", false));
        Activity merchants = Robolectric.buildActivity(MineMerchantActivity.class, pick.intent).setup().get();
        ListView ml = merchants.findViewById(R.id.lv_base);
        waitRows(ml, 3);
        click(row(ml, 1));
        back(a, pick.intent, merchants);
        assertEquals("刘洋", text(a, R.id.tv_merchant));

        type(a, R.id.et_shop_name, "星巴克(国贸三期)");
        ((EditText) hours.getChildAt(0).findViewById(R.id.et_price1)).setText("1.5");
        // An end time of 09:00 equals the loaded start of 09:00, so the save is refused with the
        // time toast and the label stays 保存.
        pickEndTime(a, 9);
        edit.performClick();
        assertEquals("开始营业时间不能大于或等于结束营业时间", ShadowToast.getTextOfLatestToast());
        assertEquals("保存", edit.getText().toString());
        pickEndTime(a, 21);
        edit.performClick();
        TestSupport.waitForToast("修改成功");
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // After the end time is moved to 21:00, the record must hold the new name, merchant M2002,
        // the end time, the first rent row at 1.5 for 1 hour, and the unchanged image path.
        String shop = StubServer.records("shops", "shopId", "LS01");
        for (String s : new String[]{"星巴克(国贸三期)", "\"merchantNo\":\"M2002\"", "\"businessEndTime\":\"21:00\"",
                "{\"amount\":\"1.5\",\"hours\":\"1\"}", "/files/shop.png"}) {
            assertTrue(s + " in " + shop, shop.contains(s));
        }
    }

    @Test
    public void deniedStorageEndsInDialogAndCancelledCropKeepsShopImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final EditShopInfoActivity a = open("LS01");
        TestSupport.waitUntil(() -> ((LinearLayout) a.findViewById(R.id.view_hours)).getChildCount() == 4);
        TextView edit = a.findViewById(R.id.tv_edit);
        edit.performClick();
        click(a.findViewById(R.id.riv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // As in the add form, granting the first permission while denying the other two ends in
        // the 权限申请 dialog without a second request.
        a.onRequestPermissionsResult(4, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        assertEquals("权限申请", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing the started intents makes the album intent the one taken below, not an earlier
        // launch.
        shadowOf(a).clearNextStartedActivities();
        click(a.findViewById(R.id.riv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        File photo = TestSupport.picture(new File(Environment.getExternalStorageDirectory(), "photo.png"));
        // The album result passes the photo path in the extra named "String"; the crop that
        // follows is cancelled, so the save keeps /files/shop.png.
        shadowOf(a).receiveResult(started(a, SelectPhotoActivity.class), Activity.RESULT_OK, new Intent().putExtra("String", photo.getPath()));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        edit.performClick();
        TestSupport.waitForToast("修改成功");
        assertTrue(StubServer.records("shops", "shopId", "LS01").contains("/files/shop.png"));
    }

    @Test
    public void someoneElsesShopShowsServerMessageAndCannotBeSaved() {
        EditShopInfoActivity a = open("S007");
        // The server answers S007 with the message 商铺不存在, and the form shows it.
        TestSupport.waitForToast("商铺不存在");
        TextView edit = a.findViewById(R.id.tv_edit);
        edit.performClick();
        // Unlocking and then saving a shop that never loaded gives the shopId toast, and the stub
        // record gains no rentHoursList, so nothing was saved.
        edit.performClick();
        assertEquals("shopId为空", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.records("shops", "shopId", "S007").contains("rentHoursList"));
    }

    private static void pickEndTime(Activity a, int h) {
        click(a.findViewById(R.id.tv_time_end));
        // Only the hour changes; the minutes are always 0.
        pickTime(h, 0);
    }
}
