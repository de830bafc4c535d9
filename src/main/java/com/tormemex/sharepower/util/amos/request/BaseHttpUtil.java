/*
 * Abstract HTTP layer over OkHttp: it owns a lazily built client and defines the request
 * operations that a subclass implements. It supplies the helpers those implementations share:
 * header building, multipart bodies with upload progress, download checks and saving, Base64 image
 * encoding, and a tag taken from the call stack. Results are handed back only through
 * successCallBack and failCallBack, which post to the main looper, so callers' callbacks always
 * run on the UI thread whatever thread finished the work. A download is written to "name.temp" and
 * renamed on completion; downLoadFinish relies on that to tell a finished file from an interrupted
 * one.
 */
package com.tormemex.sharepower.util.amos.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.amos.modulecommon.ModuleCommonApplication;
import com.amos.modulecommon.configs.ConstantFile;
import com.amos.modulecommon.interfaces.OnFileLoadCallBack;
import com.amos.modulecommon.utils.LogUtil;
import com.amos.modulecommon.utils.StringUtil;
import com.amos.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.amos.modulecommon.utils.imageutils.ImageCompressUtil;
import com.tormemex.sharepower.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public abstract class BaseHttpUtil {

    /**
     * In milliseconds, so 30 seconds, used alike for the read, write and connect limits.
     */
    static final int SERVER_CONNECT_TIMEOUT = 30000;
    final static String CONTENT_TYPE_JOSN = "application/json; charset=UTF-8";
    /**
     * Bound to the main looper, so a runnable posted from an OkHttp dispatcher or executor thread
     * runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built on the first getClient call and then reused, so all requests from this instance share
     * one connection pool and dispatcher.
     */
    private OkHttpClient okhttpclient;

    /**
     * The check-then-build has no locking; the first call made from any thread creates the client.
     */
    OkHttpClient getClient() {
        if (okhttpclient == null) {
            // Connection failures are not retried and go straight to onFailure. Interceptors run
            // in the order they are added, so the logger sees the request after the
            // query-parameter step.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(SERVER_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(SERVER_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(SERVER_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .addInterceptor(addQueryParameterInterceptor())
                    .addInterceptor(addLogInterceptor());
            okhttpclient = builder.build();
        }
        return okhttpclient;
    }

    public abstract void get(String url, HashMap<String, Object> params, HashMap<String,
            String> headers, BaseRequestCallBack callBack);


    public abstract void post(String url, HashMap<String, Object> params, HashMap<String,
            String> headers, BaseRequestCallBack callBack);

    public abstract void postJson(String url, HashMap<String, Object> params, HashMap<String,
            String> headers, BaseRequestCallBack callBack);


    public abstract void upLoadFile(String url, HashMap<String, Object> params,
                                    HashMap<String, File> files, HashMap<String, String> headers,
                                    OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack callBack);

    public abstract void upLoadFileBase64(String url, HashMap<String, Object> params,
                                          HashMap<String, File> files, HashMap<String, String> headers,
                                          BaseRequestCallBack callBack);

    public abstract void downLoadFile(String url, HashMap<String, String> headers,
            OnFileLoadCallBack downLoadCallBack, BaseRequestCallBack callBack);


    /**
     * Download outcomes such as "already finished" or "error" are also delivered here as message
     * strings, so onResponse receives both server bodies and local status text. The callback runs
     * later on the main thread, not before this method returns.
     */
    void successCallBack(final String result, final BaseRequestCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(result);
            }
        });
    }

    /**
     * The error is logged on the calling thread, and onFailure runs later on the main thread.
     */
    void failCallBack(final Throwable e, final BaseRequestCallBack callBack) {
        LogUtil.e(e);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e);
            }
        });
    }

    /**
     * Looks up the content type from the file name through the JDK's FileNameMap. A name the map
     * does not know falls back to application/octet-stream, so contentType() in the multipart
     * parts always gets a parseable value.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    //添加请求头
    Request.Builder addHeaders(HashMap<String, String> headers) {
        // Headers are added, not set, so a name repeated across calls would send several values. A
        // null map throws here, so callers pass an empty map when there are no headers.
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    //添加公共参数
    private Interceptor addQueryParameterInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl commonParamsUrl = request.url().newBuilder().build();
                Request commonRequest = request.newBuilder().url(commonParamsUrl).build();
                return chain.proceed(commonRequest);
            }
        };
    }

    //日志打印
    private Interceptor addLogInterceptor() {
        // peekBody copies up to 1 MiB (1024 * 1024 bytes) without consuming the body, so the
        // caller's later body.string() still reads the whole reply. Elapsed nanoseconds divided by
        // 1e6 give milliseconds, e.g. 250,000,000 ns logs 250.0ms.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                long t1 = System.nanoTime();
                LogUtil.i(String.format("发送请求 %s%n请求头参数%n%s", request.url(), request.headers()));
                Response response = chain.proceed(request);
                long t2 = System.nanoTime();
                LogUtil.json("接收响应返回json", response.peekBody(1024 * 1024).string());
                LogUtil.i(String.format("接收响应: %s  %n请求耗时 : %sms ", response.toString(), (t2 - t1) / 1e6f + ""));
                return response;
            }
        };
    }

    //文件是否下载完成
    boolean downLoadFinish(String url, BaseRequestCallBack callBack) {
        // The return value means "the callback has already been answered": true when the folder
        // cannot be created or the final file already exists, and false when the caller must fetch
        // the file. In both true cases the message arrives through successCallBack, not onFailure.
        Context appContext = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        File fileDownload = new File(ConstantFile.PATH_DOWNLOAD);
        if (!fileDownload.exists()) {
            boolean created = fileDownload.mkdirs();
            if (!created) {
                successCallBack(appContext.getString(R.string.file_download_error), callBack);
                return true;
            }
        }

        // The target name comes only from the URL, so two URLs giving the same file name share one
        // local file, and the second is reported as finished without a request.
        String path = ConstantFile.PATH_DOWNLOAD + StringUtil.getFileName(url);
        File file = new File(path);
        if (file.exists()) {
            //已经下载好了媒体
            successCallBack(appContext.getString(R.string.file_download_finish), callBack);
            return true;
        }

        //删除所有的该文件的
        File fileParent = new File(ConstantFile.PATH_DOWNLOAD);
        // Deletes the "name.temp" left by an interrupted download, as saveFile's createNewFile would
        // refuse an existing temp file. Other files are kept.
        File[] listFiles = fileParent.listFiles();
        String searchFileName = StringUtil.getFileName(url);
        // listFiles returns null for an unreadable path or one that is not a directory; the method
        // still returns false, so the download goes ahead.
        if (listFiles == null) {
            return false;
        }
        for (File child : listFiles) {
            if (!child.getName().equals(searchFileName + ".temp")) {
                continue;
            }
            child.delete();
        }
        return false;
    }

    //保存下载文件
    void saveFile(ResponseBody body, String url, final OnFileLoadCallBack downLoadCallBack, final BaseRequestCallBack callBack) {
        // Reads and writes on the calling thread until the body ends, so it must run off the main
        // thread; both callers in HttpOkUtil call it from a worker thread.
        Context appContext = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        long totalCount;
        try {
            totalCount = body.contentLength();
            InputStream is;
            byte[] buf = new byte[2048];
            float percent = 0;
            long written = 0;
            int len;
            String path = ConstantFile.PATH_DOWNLOAD + StringUtil.getFileName(url);
            String pathTemp = path + ".temp";
            File file = new File(path);
            is = body.byteStream();
            File fileTemp = new File(pathTemp);
            // createNewFile fails if "name.temp" already exists, which is why downLoadFinish
            // deletes a leftover temp file before the request is made.
            if (!fileTemp.createNewFile()) {
                successCallBack(appContext.getString(R.string.file_download_error), callBack);
                return;
            }
            FileOutputStream fos = new FileOutputStream(fileTemp);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                //计算当前下载进度百分比。
                written = written + len;
                // Percentage of bytes written, e.g. 51,200 of 204,800 gives 25.0; 0 while the
                // length is unknown (-1).
                percent = totalCount > 0 ? written * 100.0f / totalCount : 0;
                LogUtil.i("下传进度..." + file.getName() + "..." + percent + "%");
                if (downLoadCallBack != null) {
                    synchronized (ModuleCommonApplication.getInstance().getAppContext().getApplicationContext()) {
                        downLoadCallBack.ResultProgress((int) percent, totalCount, written);
                    }
                }
            }
            // A final 100 is reported after the loop, even when the length was unknown and every
            // per-chunk report was 0.
            if (downLoadCallBack != null) {
                downLoadCallBack.ResultProgress(100, totalCount, written);
            }
            fos.flush();

            //关闭IO流
            is.close();
            fos.close();
            LogUtil.i("下载文件成功");

            // The final name appears only after the data is fully written, so downLoadFinish never
            // sees a partial file as complete. A failed rename is reported as the download-error
            // message.
            boolean isok = fileTemp.renameTo(file);
            if (isok) {
                successCallBack(appContext.getString(R.string.file_download_finish), callBack);
            } else {
                successCallBack(appContext.getString(R.string.file_download_error), callBack);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failCallBack(e, callBack);
        }
    }

    Request buildMultipartFormRequest(String url, Map<String, Object> params, Map<String, File> files,
                                      HashMap<String, String> headers, final OnFileLoadCallBack onFileLoadCallBack) {
        RequestBody requestBody = buildMultipartFormRequest(params, files, onFileLoadCallBack);
        // Adds the shared headers to the body built by the overload below and sends it as a POST.
        return addHeaders(headers).tag("").url(url).post(requestBody).build();
    }


    RequestBody buildMultipartFormRequest(Map<String, Object> params, Map<String, File> files, final OnFileLoadCallBack
            onFileLoadCallBack) {
        // The fixed boundary string is passed to the builder. setType(FORM) makes the body
        // multipart/form-data. Each param value goes through String.valueOf, so a null value is
        // sent as the text "null".
        MultipartBody.Builder builder = new MultipartBody.Builder("xx--------------------------------------------------------------xx");
        builder.setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            final File file = entry.getValue();
            String fileName = file.getName();
            // Each file part streams from disk in writeTo, not from memory. contentLength is
            // file.length(), so OkHttp can state each part's size.
            builder.addFormDataPart(entry.getKey(), fileName, new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse(guessMimeType(file.getPath()));
                }

                @Override
                public long contentLength() {
                    return file.length();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    //上传进度监听
                    try (Source source = Okio.source(file)) {
                        Buffer buf = new Buffer();
                        Long total = contentLength();
                        Long remaining = contentLength();
                        long readLen;
                        // Reads at most 2048 bytes per step. An empty file returns -1 at once, so
                        // the percent division by a zero total never runs, and only the final 100,
                        // 0, 0 report is made.
                        while ((readLen = source.read(buf, 2048)) != -1) {
                            sink.write(buf, readLen);
                            // remaining counts down the bytes still to send, so sent = total -
                            // remaining, e.g. 4096 of 8192 sent gives 50.
                            remaining -= readLen;

                            float percent = (total - remaining) * 100.0f / total;
                            LogUtil.i(file.getName() + "上传进度..." + total + "..." + remaining + "..." + percent + "%");
                            if (onFileLoadCallBack != null) {
                                synchronized (ModuleCommonApplication.getInstance().getAppContext().getApplicationContext()) {
                                    onFileLoadCallBack.ResultProgress((int) percent, total, total - remaining);
                                }
                            }
                        }
                        if (onFileLoadCallBack != null) {
                            onFileLoadCallBack.ResultProgress(100, total, total);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Wrapping the error as an IOException lets OkHttp fail the call, so the
                        // sender's onFailure path reports it.
                        throw new IOException(e);
                    }
                }
            });
        }
        return builder.build();
    }


    /**
     * Walks the current thread's stack from the top and takes the class of the first frame whose
     * "at class.method(file:line)" text contains ".activity", ".fragment" or ".service". For
     * example, a call made from com.x.ui.activity.MainActivity gives
     * "com.x.ui.activity.MainActivity". If no frame matches, the app's package name is used.
     */
    String getTag() {
        String tag = ModuleCommonApplication.getInstance().getAppContext().getPackageName();
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTraceElements.length; i++) {
            StackTraceElement ste = stackTraceElements[i];
            String fileName = ste.getFileName();
            String classPathName = ste.getClassName();
            String methodName = ste.getMethodName();
            int lineNumber = ste.getLineNumber();
            String classNameInfo = "at " + classPathName + "." + methodName + "(" + fileName + ":" + lineNumber + ")\n";
            if (classNameInfo.contains(".activity") || classNameInfo.contains
                    (".fragment") || classNameInfo.contains(".service")) {
                tag = classPathName;
                break;
            }
        }
        return tag;
    }

    //使用 Base64 把文件变成 base64 字符串
    String file2Base64StrBy(String filePath) {
        // Returns "" when no bitmap is obtained, so an unreadable file is still sent as an empty
        // value. Otherwise the image is re-encoded as JPEG at quality 100 whatever its source
        // format, so any transparency is lost.
        Bitmap bitmap = ImageCompressUtil.getBitmap(filePath);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, which are part of the string sent as
        // the parameter value.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
