package com.tormemex.sharepower.util.amos.request;

import android.os.Looper;

import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.bean.CabinetDetailLineBean;
import com.tormemex.sharepower.bean.TokenBean;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The amos request layer: RequestUtil through HttpOkUtil over HTTPS to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {
    private final Object[] got = new Object[3];

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    private void post(String method, String key, String value, Class<?> cls) {
        got[0] = null;
        RequestUtil.getInstance().postJson(RequestUtil.getParamsBuild(method).setParam(key, value).build(),
                new HttpRequestCallBack(cls) {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        got[0] = "ok";
                        got[1] = data;
                        got[2] = Looper.myLooper() == Looper.getMainLooper();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        got[0] = code;
                        got[1] = msg;
                    }
                });
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got[0] != null;
            }
        });
    }

    @Test
    public void postJsonReachesServerAndAnswersOnMainLooper() {
        TestSupport.signIn(TestSupport.PHONE);
        post("Linecabinet/shopDetail", "shopId", "LS01", CabinetDetailLineBean.class);
        assertEquals("ok", got[0]);
        assertEquals(Boolean.TRUE, got[2]);
        CabinetDetailLineBean bean = (CabinetDetailLineBean) got[1];
        assertEquals("LS01", bean.getShopId());
        assertEquals("星巴克(国贸店)", bean.getShopName());
    }

    @Test
    public void unknownTokenAndUnknownPathAreRefused() {
        AppStore.tokenBean = new TokenBean();
        AppStore.tokenBean.setAccess_token("no-such-token");
        post("Linecabinet/shopDetail", "shopId", "LS01", CabinetDetailLineBean.class);
        assertEquals("9000", got[0]);

        TestSupport.signIn(TestSupport.PHONE);
        post("Linecabinet/noSuchPath", "shopId", "LS01", null);
        assertEquals("99999", got[0]);
        assertEquals("请求的接口不存在", got[1]);
    }
}
