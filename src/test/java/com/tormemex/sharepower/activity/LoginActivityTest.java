package com.tormemex.sharepower.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void codeFromServerLogsInAndOpensMainScreen() {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(TestSupport.PHONE);
        activity.findViewById(R.id.tv_get_code).performClick();
        TestSupport.waitForToast("验证码已发送");

        ((EditText) activity.findViewById(R.id.et_phone_code)).setText(StubServer.smsCode(TestSupport.PHONE));
        activity.findViewById(R.id.bnt_login).performClick();
        TestSupport.waitForToast("登录成功");

        assertNotNull(AppStore.tokenBean.getAccess_token());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppStore.userBean != null;
            }
        });
        assertEquals(4, ((RadioGroup) main.findViewById(R.id.rg_main)).getChildCount());
    }

    @Test
    public void badPhoneIsRefusedAndUnregisteredPhoneOpensDialog() {
        click(R.id.tv_get_code);
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, "1380013800");
        click(R.id.bnt_login);
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        type(R.id.et_phone, "13000000000");
        click(R.id.tv_get_code);
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.tv_know) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_know).performClick();
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.tv_get_code).isEnabled());
    }

    @Test
    public void countdownEndsAndAnEarlyNewRequestIsRefused() {
        type(R.id.et_phone, TestSupport.PHONE);
        click(R.id.tv_get_code);
        TestSupport.waitForToast("验证码已发送");
        final TextView code = (TextView) activity.findViewById(R.id.tv_get_code);
        assertFalse(code.isEnabled());
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return "获取验证码".equals(code.getText().toString());
            }
        });
        assertTrue(code.isEnabled());

        click(R.id.tv_get_code);
        TestSupport.waitForToast("60秒后才能再次发送验证码");
        assertTrue(code.isEnabled());
    }

    @Test
    public void emptyOrWrongCodeDoesNotLogIn() {
        type(R.id.et_phone, TestSupport.PHONE);
        click(R.id.bnt_login);
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());

        click(R.id.tv_get_code);
        TestSupport.waitForToast("验证码已发送");
        String right = StubServer.smsCode(TestSupport.PHONE);
        type(R.id.et_phone_code, (right.charAt(0) == '1' ? "2" : "1") + right.substring(1));
        click(R.id.bnt_login);
        assertFalse(activity.findViewById(R.id.bnt_login).isEnabled());
        TestSupport.waitForToast("登录失败");
        assertTrue(activity.findViewById(R.id.bnt_login).isEnabled());
        assertNull(AppStore.tokenBean);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Without a token the server refuses the main screen's requests and the app shows why.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitForToast("登录已失效，请重新登录");
        assertNull(AppStore.userBean);
    }

    @Test
    public void termsAndRegisterOpenTheirScreens() {
        click(R.id.tv_protocol);
        Intent web = shadowOf(activity).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("注册会员服务条款", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("https://www.provider.example/terms.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(R.id.tv_invite_code_register);
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        assertEquals("注册", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }
}
