package com.tormemex.sharepower.activity.powerline;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.activity.AddAddressActivity;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.activity.SelectPhotoActivity;
import com.tormemex.sharepower.activity.merchant.MineMerchantActivity;
import com.tormemex.sharepower.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13, adding a line shop: every picker, the checks in order, the image upload and the new shop in the list. */
@RunWith(RobolectricTestRunner.class)
public class AddShopInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots of the first test's storage; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        TestSupport.resetServer();
        TestSupport.signIn(TestSupport.PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void addsShopWithEveryPickerAndListsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_car_from).performClick();
        main.findViewById(R.id.radio_btn_right).performClick();
        main.findViewById(R.id.view_add).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1236, open.requestCode);
        final AddShopInfoActivity a = Robolectric.buildActivity(AddShopInfoActivity.class, open.intent).setup().get();
        final LinearLayout hours = (LinearLayout) a.findViewById(R.id.view_hours);
        TestSupport.waitUntil(() -> hours.getChildCount() == 4);
        assertEquals("24", text(hours.getChildAt(3), R.id.et_hour1));
        ShadowActivity shadow = shadowOf(a);

        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf(lm).simulateLocation(here);
        click(a, R.id.tv_area);
        ShadowActivity.IntentForResult area = shadow.getNextStartedActivityForResult();
        Activity address = Robolectric.buildActivity(AddAddressActivity.class, area.intent).setup().get();
        ((EditText) address.findViewById(R.id.et_title)).setText("北京市朝阳区");
        ((EditText) address.findViewById(R.id.et_address)).setText("光华路9号");
        address.findViewById(R.id.bnt_sure).performClick();
        shadow.receiveResult(area.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("光华路9号", ((EditText) a.findViewById(R.id.et_address)).getText().toString());

        click(a, R.id.tv_merchant);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(12345, pick.requestCode);
        Activity merchants = Robolectric.buildActivity(MineMerchantActivity.class, pick.intent).setup().get();
        final ListView ml = (ListView) merchants.findViewById(R.id.lv_base);
        TestSupport.waitUntil(() -> ml.getAdapter().getCount() > 0);
        ml.getAdapter().getView(0, null, ml).performClick();
        shadow.receiveResult(pick.intent, shadowOf(merchants).getResultCode(), shadowOf(merchants).getResultIntent());
        assertEquals("李娜", text(a, R.id.tv_merchant));

        click(a, R.id.tv_date_start);
        pickDay(1);
        click(a, R.id.tv_date_end);
        pickDay(5);
        click(a, R.id.tv_time_start);
        pickTime(8, 30);
        click(a, R.id.tv_time_end);
        pickTime(24, 15);
        assertEquals("周二 周六 08:30 24:00", text(a, R.id.tv_date_start) + " " + text(a, R.id.tv_date_end) + " "
                + text(a, R.id.tv_time_start) + " " + text(a, R.id.tv_time_end));

        a.findViewById(R.id.riv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(SelectPhotoActivity.class.getName(), album.intent.getComponent().getClassName());
        File photo = png(new File(Environment.getExternalStorageDirectory(), "photo.png"));
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("String", photo.getPath()));
        crop(a, shadow);
        assertTrue(((android.widget.ImageView) a.findViewById(R.id.riv)).getDrawable() instanceof BitmapDrawable);

        ((EditText) a.findViewById(R.id.et_shop_name)).setText("新开咖啡馆");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) a.findViewById(R.id.et_shop_detail)).setText("安静");
        for (int i = 0; i < 4; i++) ((EditText) hours.getChildAt(i).findViewById(R.id.et_price1)).setText("" + (i + 1));
        click(a, R.id.bnt_add_device);
        TestSupport.waitForToast("添加成功");
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String shop = StubServer.records("shops", "shopName", "新开咖啡馆");
        for (String s : new String[]{"\"merchantNo\":\"M2001\"", "\"shoplatitude\":\"39.9\"", "\"businessStarTime\":\"08:30\"",
                "\"shopPhone\":\"13912345678\"", "{\"amount\":\"4\",\"hours\":\"24\"}", "/files/up"}) {
            assertTrue(s + " in " + shop, shop.contains(s));
        }

        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, null);
        final ListView shops = (ListView) main.findViewById(R.id.lv_base);
        TestSupport.waitUntil(() -> shops.getAdapter().getCount() == 4);
    }

    @Test
    public void checksInOrderThenCameraImageUploadRefusedWithoutSession() throws Exception {
        AddShopInfoActivity a = Robolectric.buildActivity(AddShopInfoActivity.class).setup().get();
        final LinearLayout hours = (LinearLayout) a.findViewById(R.id.view_hours);
        TestSupport.waitUntil(() -> hours.getChildCount() == 4);
        assertEquals("请输入商户名称", submit(a));
        ((EditText) a.findViewById(R.id.et_shop_name)).setText("小店");
        assertEquals("请选择店铺所在区域", submit(a));
        ((TextView) a.findViewById(R.id.tv_area)).setText("北京市");
        assertEquals("请输入详细地址", submit(a));
        ((EditText) a.findViewById(R.id.et_address)).setText("长安街1号");
        ((TextView) a.findViewById(R.id.tv_date_start)).setText("");
        assertEquals("请输入营业开始日期", submit(a));
        click(a, R.id.tv_date_start);
        pickDay(6);
        ((TextView) a.findViewById(R.id.tv_date_end)).setText("");
        assertEquals("请输入营业结束日期", submit(a));
        click(a, R.id.tv_date_end);
        pickDay(0);
        assertEquals("开始营业日期不能大于结束营业日期", submit(a));
        click(a, R.id.tv_date_end);
        pickDay(6);
        ((TextView) a.findViewById(R.id.tv_time_start)).setText("");
        assertEquals("请输入营业开始时间", submit(a));
        click(a, R.id.tv_time_start);
        pickTime(18, 0);
        ((TextView) a.findViewById(R.id.tv_time_end)).setText("");
        assertEquals("请输入营业结束时间", submit(a));
        click(a, R.id.tv_time_end);
        pickTime(18, 0);
        assertEquals("开始营业时间不能大于或等于结束营业时间", submit(a));
        click(a, R.id.tv_time_end);
        pickTime(18, 1);
        assertEquals("请输入联系电话", submit(a));
        ((EditText) a.findViewById(R.id.et_phone)).setText("1391234");
        assertEquals("请输入正确的联系电话", submit(a));
        ((EditText) a.findViewById(R.id.et_phone)).setText("13912345678");
        assertEquals("请选择图片", submit(a));

        ShadowActivity shadow = shadowOf(a);
        a.findViewById(R.id.riv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(shot, crop.intent.getData());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals("请输入商户简介", submit(a));
        ((EditText) a.findViewById(R.id.et_shop_detail)).setText("小");
        assertEquals("请设置租金", submit(a));
        for (int i = 0; i < 4; i++) ((EditText) hours.getChildAt(i).findViewById(R.id.et_price1)).setText("1");
        StubServer.reset();
        submit(a);
        TestSupport.waitForToast("图片上传失败");
        assertEquals("[]", StubServer.records("shops", "shopName", "小店"));
    }

    private static String submit(Activity a) {
        click(a, R.id.bnt_add_device);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void crop(Activity a, ShadowActivity shadow) throws Exception {
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(out.getPath()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    private static File png(File f) throws Exception {
        OutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(75, 46, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void pickDay(int i) {
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    private static void pickTime(int h, int m) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.np_hour)).setValue(h);
        ((NumberPicker) d.findViewById(R.id.np_min)).setValue(m);
        d.findViewById(R.id.tv_sure).performClick();
    }

    /** A view bound by ButterKnife takes one click per main-looper turn. */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }
}
