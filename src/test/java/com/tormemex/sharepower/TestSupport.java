package com.tormemex.sharepower;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.tormemex.sharepower.bean.TokenBean;
import com.tormemex.sharepower.stub.StubServer;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.UserUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a fresh stand-in server, a signed-in session, and waiting for replies. */
public final class TestSupport {
    public static final String PHONE = "13800138000";

    private TestSupport() {
    }

    /**
     * Starts the stand-in server with its seed data and forgets any session. Also clears what the libraries
     * keep in static fields from an earlier test: ButterKnife's click lock, whose release an earlier test's
     * looper may have dropped, and FileProvider's roots, which lie in that test's own temporary folder.
     */
    public static void resetServer() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        StubServer.start();
        StubServer.reset();
        AppStore.tokenBean = null;
        AppStore.userBean = null;
    }

    /** Signs in as the given phone without going through the login screen. */
    public static void signIn(String phone) {
        TokenBean token = new TokenBean();
        token.setAccess_token(StubServer.login(phone));
        UserUtil.getInstance(RuntimeEnvironment.getApplication()).login(token);
    }

    /** Runs the main looper until the condition holds, so that replies of the server arrive. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with the given text. */
    public static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
