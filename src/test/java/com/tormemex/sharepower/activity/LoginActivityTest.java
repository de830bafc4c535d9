/*
 * Drives the SMS-code login screen against StubServer. Each test starts from a reset server and a
 * fresh LoginActivity, types into the phone and code fields, clicks through TestSupport.click, and
 * waits on toasts, dialogs or the looper for the server's replies. The cases cover a login that
 * hands over to MainActivity, refused phone numbers, the resend countdown, empty and wrong codes,
 * and the terms and register links. Results are checked by toast text, view state, AppStore and
 * the intents the screen started.
 */
package com.tormemex.sharepower.activity;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.stub.StubServer;
import com.tormemex.sharepower.util.AppStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.tormemex.sharepower.TestSupport.click;
import static com.tormemex.sharepower.TestSupport.started;
import static com.tormemex.sharepower.TestSupport.text;
import static com.tormemex.sharepower.TestSupport.type;
import static com.tormemex.sharepower.TestSupport.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Rebuilt in setUp for every test, after the server reset, so that no view state carries over
     * between tests.
     */
    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void codeFromServerLogsInAndOpensMainScreen() {
        type(activity, R.id.et_phone, TestSupport.PHONE);
        click(activity.findViewById(R.id.tv_get_code));
        TestSupport.waitForToast("验证码已发送");

        // smsCode reads the code that StubServer issued for this phone, so it is only known after
        // the send request above has been answered.
        type(activity, R.id.et_phone_code, StubServer.smsCode(TestSupport.PHONE));
        click(activity.findViewById(R.id.bnt_login));
        TestSupport.waitForToast("登录成功");

        assertNotNull(AppStore.tokenBean.getAccess_token());
        // Robolectric does not start the next screen by itself, so MainActivity is built by hand
        // from the intent that LoginActivity started.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, started(activity, MainActivity.class)).setup().get();
        TestSupport.waitUntil(() -> AppStore.userBean != null);
        assertEquals(4, ((RadioGroup) main.findViewById(R.id.rg_main)).getChildCount());
    }

    @Test
    public void badPhoneIsRefusedAndUnregisteredPhoneOpensDialog() {
        click(activity.findViewById(R.id.tv_get_code));
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a full number, are refused by the login button with the same
        // toast that the get-code button gave for an empty field.
        type(activity, R.id.et_phone, "1380013800");
        click(activity.findViewById(R.id.bnt_login));
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record lets the assertNull below prove that the unregistered phone
        // produced a dialog and no toast.
        ShadowToast.reset();

        // This number is well formed but unknown to the server, so the get-code reply opens a
        // dialog instead of a toast.
        type(activity, R.id.et_phone, "13000000000");
        click(activity.findViewById(R.id.tv_get_code));
        Dialog dialog = waitDialog(R.id.tv_know);
        dialog.findViewById(R.id.tv_know).performClick();
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The get-code button stays enabled, which shows that no countdown started for a phone
        // that received no code.
        assertTrue(activity.findViewById(R.id.tv_get_code).isEnabled());
    }

    @Test
    public void countdownEndsAndAnEarlyNewRequestIsRefused() {
        type(activity, R.id.et_phone, TestSupport.PHONE);
        click(activity.findViewById(R.id.tv_get_code));
        TestSupport.waitForToast("验证码已发送");
        TextView code = activity.findViewById(R.id.tv_get_code);
        assertFalse(code.isEnabled());
        // The count runs on the Android clock; it ends with the button enabled again under its own text.
        TestSupport.waitUntil(() -> {
            // Each pass moves the Android clock forward one second, so the countdown runs out
            // without real waiting; the 15 s wall-clock limit of waitUntil still bounds the loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return code.isEnabled() && "获取验证码".equals(code.getText().toString());
        });

        // A second request right after the count has ended still draws the refusal toast and
        // leaves the button enabled.
        click(activity.findViewById(R.id.tv_get_code));
        TestSupport.waitForToast("60秒后才能再次发送验证码");
        assertTrue(code.isEnabled());
    }

    @Test
    public void emptyOrWrongCodeDoesNotLogIn() {
        type(activity, R.id.et_phone, TestSupport.PHONE);
        click(activity.findViewById(R.id.bnt_login));
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.tv_get_code));
        TestSupport.waitForToast("验证码已发送");
        String right = StubServer.smsCode(TestSupport.PHONE);
        // Changes only the first digit, turning 1 into 2 and any other digit into 1, so the code
        // keeps its length but never matches. For example, 123456 becomes 223456.
        type(activity, R.id.et_phone_code, (right.charAt(0) == '1' ? "2" : "1") + right.substring(1));
        // A bare click: the looper must not run before the button is seen disabled while the reply is awaited.
        activity.findViewById(R.id.bnt_login).performClick();
        assertFalse(activity.findViewById(R.id.bnt_login).isEnabled());
        TestSupport.waitForToast("登录失败");
        assertTrue(activity.findViewById(R.id.bnt_login).isEnabled());
        // A failed login leaves no token and starts no screen.
        assertNull(AppStore.tokenBean);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Without a token the server refuses the main screen's requests and the app shows why.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitForToast("登录已失效，请重新登录");
        assertNull(AppStore.userBean);
    }

    @Test
    public void termsAndRegisterOpenTheirScreens() {
        click(activity.findViewById(R.id.tv_protocol));
        // The terms link starts WebViewActivity, which is built from that intent so that its title
        // and the URL last loaded by its WebView can be read.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started(activity, WebViewActivity.class)).setup().get();
        assertEquals("注册会员服务条款", text(page, R.id.txt_title));
        assertEquals("https://www.provider.example/terms.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(activity.findViewById(R.id.tv_invite_code_register));
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, started(activity, RegisterActivity.class)).setup().get();
        assertEquals("注册", text(screen, R.id.txt_title));
    }
}
