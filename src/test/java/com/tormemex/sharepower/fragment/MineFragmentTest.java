/*
 * Checks the mine tab and the screens it opens, comparing against the stub server for a signed-in
 * default user and two users of other levels. Setup opens the tab and waits until the user's name
 * has loaded. The tests cover the header label and the entries for each level, saving a name in
 * the user centre and showing it back in the tab, and the data screens reached from the entries.
 * Some expected values are fetched straight from the server API with the user's token, so the
 * checks follow the seed data instead of repeating it.
 */
package com.tormemex.sharepower.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.activity.AboutUsActivity;
import com.tormemex.sharepower.activity.IncomeActivity;
import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.activity.MyQrCodeActivity;
import com.tormemex.sharepower.activity.NotificationActivity;
import com.tormemex.sharepower.activity.SettingActivity;
import com.tormemex.sharepower.activity.UserCenterActivity;
import com.tormemex.sharepower.activity.agent.MineAgentActivity;
import com.tormemex.sharepower.activity.amos.DeviceListActivity;
import com.tormemex.sharepower.activity.amos.FreeCardCheckActivity;
import com.tormemex.sharepower.activity.amos.TeamListActivity;
import com.tormemex.sharepower.activity.merchant.MineMerchantActivity;
import com.tormemex.sharepower.config.WebConfig;
import com.tormemex.sharepower.stub.StubServer;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.wallet.activity.MyWalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.dialogWith;
import static com.tormemex.sharepower.TestSupport.find;
import static com.tormemex.sharepower.TestSupport.fragment;
import static com.tormemex.sharepower.TestSupport.row;
import static com.tormemex.sharepower.TestSupport.started;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.type;
import static com.tormemex.sharepower.TestSupport.waitRows;
import static com.tormemex.sharepower.TestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: header by level, its entries, the user centre, and the screens the entries show. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private MainActivity main;
    private View page;

    @Before
    public void setUp() {
        TestSupport.signedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_my).performClick();
        page = fragment(main, MineFragment.class).getView();
        // The tab fills in asynchronously, so every test starts only once the name is shown.
        waitText(page, R.id.tv_user_name, "张伟");
    }

    @Test
    public void headerFollowsLevelAndEntriesOpenTheirScreens() {
        assertEquals("合伙人", text(page, R.id.tv_user_honor));
        // The avatar counts as loaded once the image view holds a drawable.
        TestSupport.waitUntil(() -> {
            // Picasso batches its replies on a delay of the Android clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) page.findViewById(R.id.civ_user_icon)).getDrawable() != null;
        });
        // The ids and screens arrays are parallel: each entry must be visible, and clicking it
        // must start the screen at the same index.
        int[] ids = {R.id.rl_merchant_mine, R.id.rl_agent_mine, R.id.rl_free_card, R.id.rl_my_wallet, R.id.rl_income_detail,
                R.id.rl_message_notification, R.id.rl_my_qr_code, R.id.rl_system_setting, R.id.rl_about_us,
                R.id.view_device, R.id.view_team};
        Class<?>[] screens = {MineMerchantActivity.class, MineAgentActivity.class, FreeCardCheckActivity.class,
                MyWalletActivity.class, IncomeActivity.class, NotificationActivity.class, MyQrCodeActivity.class,
                SettingActivity.class, AboutUsActivity.class, DeviceListActivity.class, TeamListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(page.findViewById(ids[i]).isShown());
            click(page.findViewById(ids[i]));
            started(main, screens[i]);
        }
        // This entry only shows a coming-soon toast and starts nothing.
        click(page.findViewById(R.id.rl_tuo_ke));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // These two screens are built on their own to check the title each one sets.
        Activity notice = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals("消息通知", text(notice, R.id.txt_title));
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("系统设置", text(setting, R.id.txt_title));

        // Each row holds a phone to sign in with, the expected name, and the expected header
        // label.
        String[][] others = {{"13900139000", "李娜", "商户"}, {"13700137001", "王强", "黄金合伙人"}};
        MineFragment mine = fragment(main, MineFragment.class);
        for (String[] user : others) {
            TestSupport.signIn(user[0]);
            // refresh makes the tab reload for whichever user is now signed in.
            mine.refresh();
            waitText(page, R.id.tv_user_name, user[1]);
            assertEquals(user[2], text(page, R.id.tv_user_honor));
            // For both other levels the merchant, agent and free-card entries are hidden, and the
            // data section is shown.
            assertEquals(View.GONE, page.findViewById(R.id.rl_merchant_mine).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.rl_agent_mine).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.view_free_card).getVisibility());
            assertTrue(page.findViewById(R.id.view_data).isShown());
        }
    }

    @Test
    public void userCentreSavesTheNameAndTheTabShowsIt() {
        click(page.findViewById(R.id.civ_user_icon));
        // The user centre is started for a result, and the same intent is used later to deliver
        // that result.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, open).setup().get();
        View screen = centre.getWindow().getDecorView();
        waitText(screen, R.id.et_name, "张伟");
        assertEquals("合伙人", text(screen, R.id.tv_user_honor));

        // An empty name is refused, and the screen stays open.
        type(centre, R.id.et_name, "");
        click(screen.findViewById(R.id.bnt_save));
        TestSupport.waitForToast("保存失败");
        assertFalse(centre.isFinishing());

        type(centre, R.id.et_name, "张伟明");
        click(screen.findViewById(R.id.bnt_save));
        TestSupport.waitForToast("保存成功");
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        assertTrue(centre.isFinishing());
        // The saved name reaches the server's user record.
        assertTrue(StubServer.records("users", "phone", TestSupport.PHONE).contains("\"name\":\"张伟明\""));

        // Delivering RESULT_OK makes the tab reload and show the new name.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        waitText(page, R.id.tv_user_name, "张伟明");
    }

    /**
     * Native graphics are needed so the QR image has real pixels to decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void walletIncomeQrCodeAndAboutShowTheirData() throws Exception {
        View wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get().getWindow().getDecorView();
        // The expected balance is read live from the wallet API.
        waitText(wallet, R.id.tv_balance, api("wallet/myWallet").getAsJsonObject().get("balance").getAsString());

        ListView list = Robolectric.buildActivity(IncomeActivity.class).setup().get().findViewById(R.id.lv);
        JsonArray income = api("wallet/income").getAsJsonArray();
        // all 30 paid orders of the user's team in the seed, not a first page: the screen loads no more
        assertEquals(30, income.size());
        // Every income row from the API is shown, and the first row's time and amount must match
        // it.
        waitRows(list, income.size());
        JsonObject first = income.get(0).getAsJsonObject();
        View row = row(list, 0);
        assertEquals(first.get("createTime").getAsString(), text(row, R.id.tv_time));
        assertEquals(first.get("amount").getAsString(), text(row, R.id.tv_amount));

        // The QR screen reads the agent number from the stored user, which loads asynchronously.
        TestSupport.waitUntil(() -> AppStore.userBean != null);
        Activity qr = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();
        assertEquals("A1000", text(qr, R.id.tv_agent_no));
        Bitmap bmp = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        // The QR bitmap's pixels are decoded with the ZXing reader and must encode the agent
        // number shown on the screen.
        assertEquals("A1000", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());

        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("当前版本 1.0", text(about, R.id.tv_version));
        click(about.findViewById(R.id.tv_check_update));
        TestSupport.waitForToast("当前已是最新版本");
        // The stub now reports a newer version, so the update check offers it in a dialog.
        StubServer.setVersion("2", "1. 优化设备管理", null);
        for (String button : new String[]{"取消", "确定"}) {
            click(about.findViewById(R.id.tv_check_update));
            TestSupport.waitUntil(() -> dialogWith("发现新版本") != null);
            Dialog offer = dialogWith("发现新版本");
            // Each button closes the offer, and the confirm button also asks for storage
            // permission.
            click(find(offer.getWindow().getDecorView(), button));
            assertFalse(offer.isShowing());
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(about).getLastRequestedPermission();
        // Denying storage shows a toast explaining why nothing happens.
        about.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您已拒绝了文件存储权限", ShadowToast.getTextOfLatestToast());
    }

    private static JsonElement api(String path) throws Exception {
        // This is a direct request to the stub server using the signed-in user's bearer token.
        HttpURLConnection c = (HttpURLConnection) new URL(WebConfig.SERVER_APP + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppStore.tokenBean.getAccess_token());
        // The response body is parsed as UTF-8 JSON, and only its "data" member is returned.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject().get("data");
    }
}
