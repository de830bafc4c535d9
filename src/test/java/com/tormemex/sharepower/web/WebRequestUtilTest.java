package com.tormemex.sharepower.web;

import com.blm.ken_util.web.webutil.RequestParm;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.bean.CabinetDetailLineBean;
import com.tormemex.sharepower.bean.OrderListBean;
import com.tormemex.sharepower.bean.TokenBean;
import com.tormemex.sharepower.util.AppStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The older screens' requests: a bean, a list or a Boolean from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WebRequestUtilTest {
    private WebRequestUtil web;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        TestSupport.signIn(TestSupport.PHONE);
        web = WebRequestUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static class Got<T> implements ResultCallback<T> {
        boolean done;
        T value;

        @Override
        public void getResult(T data) {
            value = data;
            done = true;
        }

        T await() {
            TestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            });
            return value;
        }
    }

    private static List<RequestParm> parms(String... kv) {
        List<RequestParm> l = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) l.add(new RequestParm(kv[i], kv[i + 1]));
        return l;
    }

    @Test
    public void beanListAndBooleanFromServer() {
        Got<CabinetDetailLineBean> detail = new Got<>();
        web.getCabinetDetail(parms("cabinetNo", "C1001"), detail);
        assertEquals("星光咖啡(国贸店)", detail.await().getShopName());

        Got<ArrayList<OrderListBean>> orders = new Got<>();
        web.getCompanyOrderList(parms("agentNo", "G3001", "agentType", "3", "limit", "10", "page", "1"), orders);
        HashSet<String> ids = new HashSet<>();
        for (OrderListBean o : orders.await()) ids.add(o.getOrderId());
        assertEquals(new HashSet<>(Arrays.asList("O20033", "O20034", "O20035", "O20036")), ids);

        Got<Boolean> free = new Got<>();
        web.checkDeviceNo(parms("cabinetNo", "C9001"), free);
        assertEquals(Boolean.TRUE, free.await());
    }

    @Test
    public void failuresGiveNullOrFalse() {
        Got<CabinetDetailLineBean> other = new Got<>();
        web.getCabinetDetail(parms("cabinetNo", "C1020"), other);
        assertNull(other.await());

        Got<Boolean> taken = new Got<>();
        web.checkDeviceNo(parms("cabinetNo", "C1001"), taken);
        assertEquals(Boolean.FALSE, taken.await());

        AppStore.tokenBean = new TokenBean();
        AppStore.tokenBean.setAccess_token("no-such-token");
        Got<Boolean> refused = new Got<>();
        web.checkDeviceNo(parms("cabinetNo", "C9001"), refused);
        assertEquals(Boolean.FALSE, refused.await());
        TestSupport.waitForToast("登录已失效，请重新登录");
    }
}
