package com.tormemex.sharepower.util.amos.request;

import android.os.Looper;

import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.bean.CabinetDetailLineBean;
import com.tormemex.sharepower.bean.TokenBean;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The amos request layer: RequestUtil through HttpOkUtil over HTTPS to the stand-in server, replies on the main looper; a refused token. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {
    private final Object[] got = new Object[3];

    private void postShopDetail() {
        got[0] = null;
        RequestUtil.getInstance().postJson(RequestUtil.getParamsBuild("Linecabinet/shopDetail").setParam("shopId", "LS01").build(),
                new HttpRequestCallBack(CabinetDetailLineBean.class) {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        got[0] = "ok";
                        got[1] = data;
                        got[2] = Looper.myLooper() == Looper.getMainLooper();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        got[0] = code;
                    }
                });
        TestSupport.waitUntil(() -> got[0] != null);
    }

    @Test
    public void repliesOnMainLooperAndUnknownTokenIsRefused() {
        TestSupport.signedIn();
        postShopDetail();
        assertEquals("ok", got[0]);
        assertEquals(Boolean.TRUE, got[2]);
        assertEquals("星巴克(国贸店)", ((CabinetDetailLineBean) got[1]).getShopName());

        AppStore.tokenBean = new TokenBean();
        AppStore.tokenBean.setAccess_token("no-such-token");
        postShopDetail();
        assertEquals("9000", got[0]);
    }
}
