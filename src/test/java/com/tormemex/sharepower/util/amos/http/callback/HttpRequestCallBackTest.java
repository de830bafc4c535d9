/*
 * Unit tests of HttpRequestCallBack's parsing that skip the network: feed hands a raw reply string
 * to onResponse of Cb, a subclass whose onSuccess and onFail copy their arguments into this test's
 * fields. Each assertion then reads those fields. The fields are shared by every call, so feed
 * clears them first.
 */
package com.tormemex.sharepower.util.amos.http.callback;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.bean.AgentListBean;
import com.tormemex.sharepower.config.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** How a reply becomes onSuccess(data, msg) or onFail(code, msg), as ResponseBean reads its envelope. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestCallBackTest {
    private static final String DATA = "{\"list\":[{\"agentNo\":\"G3001\",\"name\":\"王强\"},{\"agentNo\":\"G3002\",\"name\":\"赵敏\"}]}";
    /**
     * A code of 0000 wraps DATA, the data part the no-argument callback is expected to hand back
     * unchanged as text.
     */
    private static final String AGENTS = "{\"code\":\"0000\",\"msg\":\"操作成功\",\"data\":" + DATA + "}";
    private Object data;
    private String code, msg;

    private Cb feed(Cb cb, String reply) {
        // Clearing first stops a value from an earlier feed from passing the next assertion. A
        // null reply skips onResponse, so the caller can drive onFailure on the returned callback
        // instead.
        data = code = msg = null;
        if (reply != null) cb.onResponse(reply);
        return cb;
    }

    private class Cb extends HttpRequestCallBack {
        Cb() {
        }

        /**
         * Parses data as AgentListBean. isList asks for a list, and key is passed through
         * unchanged.
         */
        Cb(boolean isList, String key) {
            super(AgentListBean.class, isList, key);
        }

        @Override
        public void onSuccess(Object d, String m) {
            // onSuccess gets no code, so "ok" marks that it ran.
            code = "ok";
            data = d;
            msg = m;
        }

        @Override
        public void onFail(String c, String m) {
            code = c;
            msg = m;
        }
    }

    @Test
    public void givesRawTextAndNoDataAsNullOrEmptyList() {
        feed(new Cb(), AGENTS);
        assertEquals(DATA, data);
        assertEquals("操作成功", msg);

        String none = "{\"code\":\"0000\",\"msg\":\"\",\"data\":null}";
        // Null data gives an empty list when a list is asked for, and null otherwise, still as a
        // success.
        feed(new Cb(true, ""), none);
        assertTrue(((List<?>) data).isEmpty());
        feed(new Cb(false, ""), none);
        assertEquals("ok", code);
        assertNull(data);
    }

    @Test
    public void failuresAndDownloadTexts() {
        feed(new Cb(), "{\"code\":\"8006\",\"msg\":\"该手机号未注册\",\"data\":null}");
        assertEquals("8006", code);
        assertEquals("该手机号未注册", msg);

        feed(new Cb(), "<html>502 Bad Gateway</html>");
        // A reply that is not JSON fails with 99999 and Error_00.
        assertEquals("99999", code);
        assertEquals(Constant.Error_00, msg);

        feed(new Cb(true, ""), AGENTS);
        assertEquals("99999", code);
        // Asking for a list when data is an object fails with Error_01.
        assertEquals(Constant.Error_01, msg);

        feed(new Cb(), null).onFailure(new IOException("refused"));
        assertEquals(Constant.WEB_NG, msg);

        String finish = RuntimeEnvironment.getApplication().getString(R.string.file_download_finish);
        // The download-finished text is passed through as data, while the download-error text
        // fails with 99999.
        feed(new Cb(false, ""), finish);
        assertEquals(finish, data);
        feed(new Cb(), RuntimeEnvironment.getApplication().getString(R.string.file_download_error));
        assertEquals("99999", code);
    }
}
