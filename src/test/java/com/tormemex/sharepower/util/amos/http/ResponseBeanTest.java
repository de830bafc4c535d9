package com.tormemex.sharepower.util.amos.http;

import com.tormemex.sharepower.bean.TokenBean;
import com.tormemex.sharepower.config.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The one parser of the {"code","msg","data"} envelope. */
@RunWith(RobolectricTestRunner.class)
public class ResponseBeanTest {

    private static ResponseBean parse(String body) {
        ResponseBean bean = new ResponseBean();
        bean.init(body);
        return bean;
    }

    @Test
    public void successGivesDataAsBeanAndList() {
        ResponseBean bean = parse("{\"code\":\"0000\",\"msg\":\"登录成功\",\"data\":{\"access_token\":\"t1\"}}");
        assertTrue(bean.isSuccess());
        assertEquals("登录成功", bean.getMsg());
        assertEquals("t1", bean.getBean(TokenBean.class).getAccess_token());

        bean = parse("{\"code\":\"0000\",\"msg\":\"\",\"data\":{\"rows\":[{\"access_token\":\"a\"},{\"access_token\":\"b\"}]}}");
        assertEquals("b", bean.getList(TokenBean.class, "rows").get(1).getAccess_token());
    }

    @Test
    public void failureTokenInvalidAndNonJsonAreNotSuccess() {
        ResponseBean bean = parse("{\"code\":\"99999\",\"msg\":\"设备不存在\",\"data\":null}");
        assertFalse(bean.isSuccess());
        assertEquals("设备不存在", bean.getMsg());
        assertNull(bean.getBean(TokenBean.class));
        assertTrue(bean.getList(TokenBean.class, "").isEmpty());

        bean = parse("{\"code\":\"9000\",\"msg\":\"登录已失效，请重新登录\",\"data\":null}");
        assertFalse(bean.isSuccess());
        assertEquals("9000", bean.getCode());

        bean = parse("<html>502 Bad Gateway</html>");
        assertFalse(bean.isSuccess());
        assertEquals("99999", bean.getCode());
        assertEquals(Constant.Error_00, bean.getMsg());
        assertNull(bean.getObject());
    }
}
