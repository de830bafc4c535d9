/*
 * Tests of the request layer over real calls. Each test issues a request through RequestUtil or
 * HttpOkUtil with a callback that writes its outcome into got, then polls with waitUntil until
 * got[0] is set. got is shared by all tests and cleared before each request, so a poll only ends
 * on the reply to that request. Sign-in comes first wherever headers or a token are sent.
 */
package com.tormemex.sharepower.util.amos.request;

import android.os.Looper;

import com.amos.modulecommon.configs.ConstantFile;
import com.tormemex.sharepower.TestSupport;
import com.tormemex.sharepower.bean.CabinetDetailLineBean;
import com.tormemex.sharepower.bean.TokenBean;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.amos.http.callback.HttpRequestCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The amos request layer: RequestUtil through HttpOkUtil over HTTPS to the stand-in server, replies on the main looper; a refused
 * token; downloads and blocking requests answered on an error status; an upload's file closed.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {
    /**
     * Files under this base decide the outcome. app.apk is expected to download, while the nope
     * names are expected to get an error status.
     */
    private static final String FILES = "https://www.chargeshare.example/files/";
    /**
     * got[0] holds "ok" or the fail code, got[1] the success data, and got[2] whether onSuccess
     * ran on the main looper.
     */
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
        // Both callback paths set got[0], so this poll ends on success or failure alike.
        TestSupport.waitUntil(() -> got[0] != null);
    }

    @Test
    public void repliesOnMainLooperAndUnknownTokenIsRefused() {
        TestSupport.signedIn();
        postShopDetail();
        assertEquals("ok", got[0]);
        assertEquals(Boolean.TRUE, got[2]);
        assertEquals("星巴克(国贸店)", ((CabinetDetailLineBean) got[1]).getShopName());

        // Swapping in an unknown access token is expected to make the same request fail with code
        // 9000.
        AppStore.tokenBean = new TokenBean();
        AppStore.tokenBean.setAccess_token("no-such-token");
        postShopDetail();
        assertEquals("9000", got[0]);
    }

    private HttpRequestCallBack answer() {
        got[0] = null;
        return new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                got[0] = "ok";
            }

            @Override
            public void onFail(String code, String msg) {
                got[0] = code;
            }
        };
    }

    @Test
    public void downloadKeepsOtherFilesAndRefusesAnErrorStatus() throws IOException {
        TestSupport.signedIn();
        // other must survive the download and stale must not. app.apk is deleted first so its
        // existence afterwards proves the download wrote it.
        File dir = new File(ConstantFile.PATH_DOWNLOAD);
        dir.mkdirs();
        File other = new File(dir, "old-app.apk"), stale = new File(dir, "app.apk.temp"), apk = new File(dir, "app.apk");
        other.createNewFile();
        stale.createNewFile();
        apk.delete();
        RequestUtil.getInstance().downLoadFile(FILES + "app.apk", null, answer());
        TestSupport.waitUntil(() -> got[0] != null);
        assertEquals("ok", got[0]);
        // The download clears the leftover .temp of the same name but leaves unrelated files in
        // the folder.
        assertTrue(apk.exists() && other.exists() && !stale.exists());

        RequestUtil.getInstance().downLoadFile(FILES + "nope.apk", null, answer());
        TestSupport.waitUntil(() -> got[0] != null);
        assertEquals("99999", got[0]);
        // An error status must call onFail with 99999 and leave no file behind.
        assertFalse(new File(dir, "nope.apk").exists());
    }

    @Test
    public void blockingRequestsAnswerAnErrorStatus() {
        TestSupport.signedIn();
        // The blocking calls report an error status through the same callback as the async ones.
        HttpOkUtil.getInstance().getSync(FILES + "nope", new HashMap<String, Object>(), RequestUtil.getHeaders(), answer());
        TestSupport.waitUntil(() -> got[0] != null);
        assertEquals("99999", got[0]);

        HttpOkUtil.getInstance().downLoadFileSync(FILES + "nope.png", RequestUtil.getHeaders(), null, answer());
        TestSupport.waitUntil(() -> got[0] != null);
        assertEquals("99999", got[0]);
    }

    @Test
    public void uploadBodyClosesTheFile() throws IOException {
        File f = File.createTempFile("shop", ".jpg");
        // 5000 zero bytes, enough for the body to read the file.
        Files.write(f.toPath(), new byte[5000]);
        HashMap<String, File> files = new HashMap<>();
        files.put("file", f);
        // Writing the body into an okio Buffer makes it open and read the file.
        HttpOkUtil.getInstance().buildMultipartFormRequest(new HashMap<String, Object>(), files, null).writeTo(new Buffer());
        // Links in /proc show resolved paths, so the file's path is resolved before comparing.
        Path real = f.toPath().toRealPath();
        // On Linux each entry here links to an open file of this process. No entry may still point
        // at the uploaded file.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    assertNotEquals(real, Files.readSymbolicLink(fd));
                } catch (IOException closed) {
                    // the descriptor of the listing itself
                }
            }
        }
    }
}
