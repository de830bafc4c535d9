/*
 * Tests the main screen against a signed-in StubServer session. Before each test a fresh sign-in
 * is made and a HomeData subscriber is registered on the default EventBus; it records the home
 * data posted under the tag home_bean, and tearDown unregisters it. The tests pull the home page
 * to refresh it, step through the four tabs, press back twice to exit, and follow an update offer
 * through its download to the install intent. The downloaded file is compared with the seed data.
 */
package com.tormemex.sharepower.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amos.modulecommon.configs.ConstantFile;
import com.blm.ken_util.bean.EventMessage;
import com.blm.ken_util.view.CustomViewPager;
import com.google.gson.JsonParser;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.bean.HomeBean;
import com.tormemex.sharepower.fragment.HomeFragment;
import com.tormemex.sharepower.stub.StubServer;
import com.tormemex.sharepower.util.AppStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.dialogWith;
import static com.tormemex.sharepower.TestSupport.find;
import static com.tormemex.sharepower.TestSupport.fragment;
import static com.tormemex.sharepower.TestSupport.pullDown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs, user and home data, back to exit, and the update check at start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One subscriber per test instance. Its bean is set back to null before a refresh so that the
     * wait can see new data arrive.
     */
    private final HomeData home = new HomeData();

    public static class HomeData {
        public HomeBean bean;

        /**
         * Because EventBus matches on the erased EventMessage type, messages of any payload arrive
         * here; the tag check keeps only the home data.
         */
        @Subscribe
        public void on(EventMessage<HomeBean> message) {
            if ("home_bean".equals(message.getTag())) bean = message.getT();
        }
    }

    @Before
    public void setUp() {
        TestSupport.signedIn();
        EventBus.getDefault().register(home);
    }

    @After
    public void tearDown() {
        // The default EventBus is static and outlives the test, so a subscriber left registered
        // would keep receiving events from later tests.
        EventBus.getDefault().unregister(home);
    }

    @Test
    public void homeRefreshReloadsDataAndTabsSwitchPages() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Also waits until no dialog is showing, so the check that no update is offered is not
        // made while another dialog is still up.
        TestSupport.waitUntil(() -> home.bean != null && !anyDialogShowing());
        assertEquals("A1000", AppStore.userBean.getAgentNo());
        assertNull("same version: no update offered", dialogWith("发现新版本"));

        // Pulling the home page down reloads user and home data, then the pull ends.
        home.bean = null;
        ViewGroup refresh = fragment(main, HomeFragment.class).getView().findViewById(R.id.refresh_view);
        // The last child is taken as the scrolling content and the first as the refresh header.
        // The pull must end with the content back at translation zero and the header no longer
        // visible.
        final View content = refresh.getChildAt(refresh.getChildCount() - 1);
        pullDown(refresh);
        final View header = refresh.getChildAt(0);
        assertEquals("正在刷新...", ((TextView) header).getText().toString());
        assertEquals(View.VISIBLE, header.getVisibility());
        TestSupport.waitUntil(() -> {
            // Each pass advances the looper clock by 100 ms so that the header's timed return can
            // finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return home.bean != null && content.getTranslationY() == 0 && header.getVisibility() != View.VISIBLE;
        });

        CustomViewPager pager = main.findViewById(R.id.vp_main_activity);
        RadioGroup tabs = main.findViewById(R.id.rg_main);
        int[] ids = {R.id.rb_main_car_from, R.id.rb_main_message, R.id.rb_main_my, R.id.rb_main_home};
        // Pages are listed in click order, and the home tab, clicked last, is page 0. For example,
        // i=0 clicks the car tab, expects page 1 and a visible top spacer, which shows only on
        // pages 1 and 2.
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(ids[i], tabs.getCheckedRadioButtonId());
            assertEquals(pages[i] == 1 || pages[i] == 2, main.findViewById(R.id.view_top_space).getVisibility() == View.VISIBLE);
        }
        // Showing a page checks its own tab.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.rb_main_message, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void backTwiceWithinThreeSecondsClosesTheApp() {
        // A LoginActivity started first must also be finishing after the exit, so exiting closes
        // more than the main screen.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns by toast. The second is sent at once, well inside the
        // three seconds, and finishes the screen.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        String news = "1. 优化设备管理\n2. 修复已知问题";
        // The server now reports version 2 with these notes, and the offer dialog below proves
        // that the app takes this version as newer.
        StubServer.setVersion("2", news, null);
        // The storage permission is granted up front so that the download does not wait on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final File apk = new File(ConstantFile.PATH_DOWNLOAD + "app.apk");
        // ConstantFile keeps the storage folder of the first test that read it; FileProvider maps this test's.
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().getParentFile().toPath());
        // Removing any earlier app.apk makes the byte comparison below prove that this download
        // wrote the file.
        apk.delete();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> dialogWith("发现新版本") != null);
        Dialog offer = dialogWith("发现新版本");
        assertNotNull(find(offer.getWindow().getDecorView(), news));
        click(find(offer.getWindow().getDecorView(), "确定"));
        assertFalse(offer.isShowing());

        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult install = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1015, install.requestCode);
        assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        // The APK is handed over as a content URI under the app's FileProvider authority.
        assertEquals("com.tormemex.sharepower.fileprovider", install.intent.getData().getAuthority());
        // The expected bytes are the Base64 text stored under files.app.apk in the seed JSON, so
        // the download must match byte for byte.
        String seeded = JsonParser.parseReader(new FileReader("stubs/server/seed.json")).getAsJsonObject()
                .getAsJsonObject("files").get("app.apk").getAsString();
        assertArrayEquals(Base64.getDecoder().decode(seeded), Files.readAllBytes(apk.toPath()));
        // The download's progress dialog is picked by its maximum of 100; if several match, the
        // last one shown wins. It must have reached 100 and been dismissed.
        ProgressDialog progress = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && ((ProgressDialog) d).getMax() == 100) progress = (ProgressDialog) d;
        }
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    private static boolean anyDialogShowing() {
        // Only dialogs that are still showing count, because dismissed dialogs stay in
        // ShadowDialog's list.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return true;
        return false;
    }
}
