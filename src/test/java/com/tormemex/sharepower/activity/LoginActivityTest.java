package com.tormemex.sharepower.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.stub.StubServer;
import com.tormemex.sharepower.util.AppStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
}
