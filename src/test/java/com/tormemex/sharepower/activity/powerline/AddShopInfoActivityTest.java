/*
 * Checks the form for adding a line shop. The first test opens the form from MainActivity, goes
 * through every picker (location and address, merchant, days, times and photo), submits the form,
 * and then checks the saved stub record and the refreshed main list. The second test submits again
 * after each field is filled, to prove the order of the checks, then runs the camera and crop
 * paths, including cancellations and a failed upload. The third test checks denied storage
 * permission and that a pending camera or crop result survives recreation. The helpers camera,
 * submit and pickDay drive the photo dialog, the submit button with toast capture, and the
 * day-list dialog.
 */
package com.tormemex.sharepower.activity.powerline;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.activity.AddAddressActivity;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.activity.merchant.MineMerchantActivity;
import com.tormemex.sharepower.stub.StubServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tormemex.sharepower.TestSupport.back;
import static com.tormemex.sharepower.TestSupport.choosePhoto;
import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.pickTime;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.started;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.type;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a line shop: every picker, the checks in order, the image upload and the new shop in the list. */
@RunWith(RobolectricTestRunner.class)
public class AddShopInfoActivityTest {

    @Before
    public void setUp() {
        TestSupport.signedIn();
        // The camera, location and storage permissions are granted up front; the third test takes
        // storage back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void addsShopWithEveryPickerAndListsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shop form opens from the main screen's list tab with view_add, using request code
        // 1236, so that the result can later be handed back to main.
        click(main.findViewById(R.id.rb_main_car_from));
        click(main.findViewById(R.id.radio_btn_right));
        click(main.findViewById(R.id.view_add));
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1236, open.requestCode);
        final AddShopInfoActivity a = Robolectric.buildActivity(AddShopInfoActivity.class, open.intent).setup().get();
        final LinearLayout hours = a.findViewById(R.id.view_hours);
        // The rent-hours rows load asynchronously; there are four, and the last one has 24 hours.
        TestSupport.waitUntil(() -> hours.getChildCount() == 4);
        assertEquals("24", text(hours.getChildAt(3), R.id.et_hour1));
        ShadowActivity shadow = shadowOf(a);

        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        // A simulated GPS fix at 39.9, 116.4 is delivered before the area is picked, and that
        // latitude must show up later as shoplatitude in the saved record.
        shadowOf(lm).simulateLocation(here);
        click(a.findViewById(R.id.tv_area));
        Intent area = started(a, AddAddressActivity.class);
        Activity address = Robolectric.buildActivity(AddAddressActivity.class, area).setup().get();
        type(address, R.id.et_title, "北京市朝阳区", R.id.et_address, "光华路9号");
        click(address.findViewById(R.id.bnt_sure));
        // back returns the address activity's result to the form, which then shows the street in
        // et_address.
        back(a, area, address);
        assertEquals("光华路9号", text(a, R.id.et_address));

        // The merchant picker: rows without the detail arrow, a row answers the form.
        click(a.findViewById(R.id.tv_merchant));
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(12345, pick.requestCode);
        Activity merchants = Robolectric.buildActivity(MineMerchantActivity.class, pick.intent).setup().get();
        ListView ml = merchants.findViewById(R.id.lv_base);
        waitRows(ml, 3);
        // When it is opened as a picker, the merchant list hides the detail arrow, and a row click
        // answers the form instead of opening the editor.
        assertEquals(View.GONE, row(ml, 0).findViewById(R.id.img_arrow).getVisibility());
        click(row(ml, 0));
        back(a, pick.intent, merchants);
        assertEquals("李娜", text(a, R.id.tv_merchant));

        click(a.findViewById(R.id.tv_date_start));
        pickDay(1);
        click(a.findViewById(R.id.tv_date_end));
        pickDay(5);
        click(a.findViewById(R.id.tv_time_start));
        pickTime(8, 30);
        click(a.findViewById(R.id.tv_time_end));
        // Picking 24:15 for the end time shows 24:00, so minutes past 24 are dropped; day indexes
        // 1 and 5 show 周二 and 周六.
        pickTime(24, 15);
        assertEquals("周二 周六 08:30 24:00", text(a, R.id.tv_date_start) + " " + text(a, R.id.tv_date_end) + " "
                + text(a, R.id.tv_time_start) + " " + text(a, R.id.tv_time_end));

        choosePhoto(a);
        assertTrue(((ImageView) a.findViewById(R.id.riv)).getDrawable() instanceof BitmapDrawable);

        type(a, R.id.et_shop_name, "新开咖啡馆", R.id.et_phone, "13912345678", R.id.et_shop_detail, "安静");
        // The prices are set to 1 to 4 in row order, so the last row saves as amount 4 for 24
        // hours.
        for (int i = 0; i < 4; i++) ((EditText) hours.getChildAt(i).findViewById(R.id.et_price1)).setText("" + (i + 1));
        click(a.findViewById(R.id.bnt_add_device));
        TestSupport.waitForToast("添加成功");
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The saved shop must carry the picked merchant, location, opening time, phone, the last
        // rent row and an uploaded image path under /files/up.
        String shop = StubServer.records("shops", "shopName", "新开咖啡馆");
        for (String s : new String[]{"\"merchantNo\":\"M2001\"", "\"shoplatitude\":\"39.9\"", "\"businessStarTime\":\"08:30\"",
                "\"shopPhone\":\"13912345678\"", "{\"amount\":\"4\",\"hours\":\"24\"}", "/files/up"}) {
            assertTrue(s + " in " + shop, shop.contains(s));
        }

        // Handing RESULT_OK back to main under the first intent makes its list reload to four rows
        // with the new shop.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, null);
        waitRows(main.findViewById(R.id.lv_base), 4);
    }

    @Test
    public void checksInOrderThenCameraImageUploadRefusedWithoutSession() throws Exception {
        AddShopInfoActivity a = Robolectric.buildActivity(AddShopInfoActivity.class).setup().get();
        final LinearLayout hours = a.findViewById(R.id.view_hours);
        TestSupport.waitUntil(() -> hours.getChildCount() == 4);
        // Each submit returns the first failed check as a toast; the fields are filled one at a
        // time, so the order of the checks is fixed by the order of these assertions.
        assertEquals("请输入商户名称", submit(a));
        type(a, R.id.et_shop_name, "小店");
        assertEquals("请选择店铺所在区域", submit(a));
        ((TextView) a.findViewById(R.id.tv_area)).setText("北京市");
        assertEquals("请输入详细地址", submit(a));
        type(a, R.id.et_address, "长安街1号");
        ((TextView) a.findViewById(R.id.tv_date_start)).setText("");
        assertEquals("请输入营业开始日期", submit(a));
        click(a.findViewById(R.id.tv_date_start));
        pickDay(6);
        ((TextView) a.findViewById(R.id.tv_date_end)).setText("");
        assertEquals("请输入营业结束日期", submit(a));
        click(a.findViewById(R.id.tv_date_end));
        // Start day 6 with end day 0 is refused; end day 6 is then picked so the start day equals
        // the end day and passes.
        pickDay(0);
        assertEquals("开始营业日期不能大于结束营业日期", submit(a));
        click(a.findViewById(R.id.tv_date_end));
        pickDay(6);
        ((TextView) a.findViewById(R.id.tv_time_start)).setText("");
        assertEquals("请输入营业开始时间", submit(a));
        click(a.findViewById(R.id.tv_time_start));
        pickTime(18, 0);
        ((TextView) a.findViewById(R.id.tv_time_end)).setText("");
        assertEquals("请输入营业结束时间", submit(a));
        click(a.findViewById(R.id.tv_time_end));
        // Equal times, 18:00 to 18:00, are refused; 18:00 to 18:01 passes.
        pickTime(18, 0);
        assertEquals("开始营业时间不能大于或等于结束营业时间", submit(a));
        click(a.findViewById(R.id.tv_time_end));
        pickTime(18, 1);
        assertEquals("请输入联系电话", submit(a));
        type(a, R.id.et_phone, "1391234");
        assertEquals("请输入正确的联系电话", submit(a));
        type(a, R.id.et_phone, "13912345678");
        assertEquals("请选择图片", submit(a));

        ShadowActivity shadow = shadowOf(a);
        // A cancelled camera, then a cancelled crop, leave no image to upload.
        shadow.receiveResult(camera(a).intent, Activity.RESULT_CANCELED, null);
        assertEquals("请选择图片", submit(a));
        shadow.receiveResult(camera(a).intent, Activity.RESULT_OK, null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("请选择图片", submit(a));
        ShadowActivity.IntentForResult camera = camera(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The crop is started on the same Uri that the camera intent was given as EXTRA_OUTPUT.
        assertEquals(shot, crop.intent.getData());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals("请输入商户简介", submit(a));
        type(a, R.id.et_shop_detail, "小");
        assertEquals("请设置租金", submit(a));
        for (int i = 0; i < 4; i++) ((EditText) hours.getChildAt(i).findViewById(R.id.et_price1)).setText("1");
        // The stub is reset just before the last submit, so the image upload fails with a toast
        // and no shop named 小店 is saved.
        StubServer.reset();
        submit(a);
        TestSupport.waitForToast("图片上传失败");
        assertEquals("[]", StubServer.records("shops", "shopName", "小店"));
    }

    @Test
    public void cameraAndCropSurviveRecreateAndDeniedStorageEndsInDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AddShopInfoActivity> c = Robolectric.buildActivity(AddShopInfoActivity.class).setup();
        camera(c.get());
        ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
        // The request code and the grant results are passed as given, with the first permission
        // granted and the other two denied; no new request may follow, and a 权限申请 dialog must show
        // instead.
        c.get().onRequestPermissionsResult(4, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(c.get()).getLastRequestedPermission());
        assertEquals("权限申请", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult camera = camera(c.get());
        // Recreating between the camera launch and its result checks that the output Uri is kept,
        // since the crop must use that same Uri.
        c.recreate();
        shadowOf(c.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
        c.recreate();
        // A picture is written to the crop's output path before the crop result arrives, so the
        // recreated activity can load it into riv.
        TestSupport.picture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(c.get()).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(((ImageView) c.get().findViewById(R.id.riv)).getDrawable() instanceof BitmapDrawable);
    }

    private static ShadowActivity.IntentForResult camera(Activity a) {
        click(a.findViewById(R.id.riv));
        // Clicking riv opens a dialog, and tv_photo in that dialog chooses the camera; the started
        // intent and its request code are returned.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static String submit(Activity a) {
        // Toasts are reset first, so a submit that passes every check returns null instead of an
        // older message.
        ShadowToast.reset();
        click(a.findViewById(R.id.bnt_add_device));
        return ShadowToast.getTextOfLatestToast();
    }

    private static void pickDay(int i) {
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // The row view comes from the adapter because the dialog list has no laid-out children
        // here; position and id are both the index.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }
}
