/*
 * Implements the HTTP operations over one shared OkHttpClient, reached through a lazily created
 * singleton. The asynchronous methods enqueue an OkHttp call and answer from the dispatcher's
 * callback. The *Sync variants queue a task on RequestExecutor that blocks on execute(). Every
 * request is registered in RequestManagerUtil under the tag from getTag while it is running and
 * removed when it ends. Results pass through the base class's main-thread callbacks. The async
 * path hands any status's body to onResponse, while the blocking path turns a non-2xx status into
 * a failure. Downloads first ask downLoadFinish, then stream through saveFile on a worker thread.
 */
package com.tormemex.sharepower.util.amos.request;

import android.net.Uri;

import com.amos.modulecommon.ModuleCommonApplication;
import com.amos.modulecommon.executor.RequestExecutor;
import com.amos.modulecommon.interfaces.OnFileLoadCallBack;
import com.amos.modulecommon.utils.RequestManagerUtil;
import com.amos.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.tormemex.sharepower.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HttpOkUtil extends BaseHttpUtil {

    /**
     * GET puts the params into the URL's query string, and POST puts them into a form-encoded
     * body.
     */
    private enum HttpMethodType {
        GET, POST
    }

    private static HttpOkUtil httpOkUtil;

    /**
     * Created on the first call and reused afterwards, so every caller shares this instance and
     * the base class's single OkHttpClient.
     */
    public static HttpOkUtil getInstance() {
        if (httpOkUtil == null) {
            httpOkUtil = new HttpOkUtil();
        }
        return httpOkUtil;
    }

    public void get(String url, HashMap<String, Object> params, HashMap<String,
            String> headers, BaseRequestCallBack callBack) {
        //构建请求
        Request request = buildRequest(url, params, headers, HttpMethodType.GET);
        //执行请求
        sendRequest(request, callBack);
    }


    public void post(String url, HashMap<String, Object> params, HashMap<String,
            String> headers, BaseRequestCallBack callBack) {
        //构建请求
        Request request = buildRequest(url, params, headers, HttpMethodType.POST);
        //执行请求
        sendRequest(request, callBack);
    }


    public void postJson(String url, HashMap<String, Object> params, HashMap<String,
            String> headers, BaseRequestCallBack callBack) {
        // new JSONObject(params) serialises the map as one JSON object. The request is tagged with
        // its URL, so cancel(url) can find it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                new JSONObject(params).toString());
        Request request = addHeaders(headers).tag(url).url(url).post(requestBody).build();
        //执行请求
        sendRequest(request, callBack);
    }


    @Override
    public void upLoadFile(String url, HashMap<String, Object> params, HashMap<String,
            File> files, HashMap<String, String> headers, OnFileLoadCallBack onFileLoadCallBack,
                           BaseRequestCallBack callBack) {
        //构建请求
        Request request = buildMultipartFormRequest(url, params, files, headers, onFileLoadCallBack);
        //执行请求
        sendRequest(request, callBack);
    }


    @Override
    public void upLoadFileBase64(String url, HashMap<String, Object> params, HashMap<String,
            File> files, HashMap<String, String> headers, BaseRequestCallBack callBack) {
        // Adds each file's Base64 text to the caller's params map under the file's key, replacing
        // any param with the same key. The result is sent as an ordinary form POST, not multipart.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            params.put(entry.getKey(), file2Base64StrBy(entry.getValue().getPath()));
        }
        post(url, params, headers, callBack);
    }

    @Override
    public void downLoadFile(final String url, HashMap<String, String> headers, final
    OnFileLoadCallBack downLoadCallBack, final BaseRequestCallBack callBack) {
        // When this returns true the callback has already been answered, with either "finished" or
        // "error", so nothing is requested.
        if (downLoadFinish(url, callBack)) {
            return;
        }
        final String tag = getTag();
        Request request = addHeaders(headers).tag(url).url(url).build();
        Call call = getClient().newCall(request);
        // The call is stored under the tag taken from the calling screen's stack, which lets
        // RequestManagerUtil act on it by that tag.
        RequestManagerUtil.getRequestManager().add(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failCallBack(e, callBack);
                RequestManagerUtil.getRequestManager().remove(tag);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final ResponseBody body = response.body();
                // An error status is answered as a failed download; its body is not saved.
                if (!response.isSuccessful()) {
                    response.close();
                    successCallBack(ModuleCommonApplication.getInstance().getAppContext().getString(R.string.file_download_error), callBack);
                    RequestManagerUtil.getRequestManager().remove(tag);
                    return;
                }
                // saveFile reads the whole body and writes it to disk, so it gets its own thread
                // and does not block the OkHttp callback thread. The body stays open until
                // saveFile closes its stream.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveFile(body, url, downLoadCallBack, callBack);
                    }
                }).start();
                // The tag is removed as soon as the save thread starts, not when the save ends.
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }


    /**
     * Unlike get, the request is built and sent inside the executor task, and sendRequestSync
     * records the executor thread, not a Call.
     */
    public void getSync(final String url, final HashMap<String, Object> params, final
    HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                //构建请求
                Request request = buildRequest(url, params, headers, HttpMethodType.GET);
                // 执行请求
                sendRequestSync(request, callBack);
            }
        });
    }

    public void postSync(final String url, final HashMap<String, Object> params, final
    HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Request request = buildRequest(url, params, headers, HttpMethodType.POST);
                sendRequestSync(request, callBack);
            }
        });
    }

    public void postJsonSync(final String url, final HashMap<String, Object> params,
            final HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                        new JSONObject(params).toString());
                Request request = addHeaders(headers).tag(url).url(url).post(requestBody).build();
                sendRequestSync(request, callBack);
            }
        });
    }


    public void upLoadFileSync(final String url, final HashMap<String, Object> params,
            final HashMap<String, File> files, final HashMap<String, String> headers, final
                                       OnFileLoadCallBack onFileLoadCallBack, final BaseRequestCallBack callBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                //构建请求
                Request request = buildMultipartFormRequest(url, params, files, headers, onFileLoadCallBack);
                sendRequestSync(request, callBack);
            }
        });
    }

    /**
     * The Base64 encoding runs on the calling thread before the task is queued, so image decoding
     * happens there even though the request itself is sent later.
     */
    public void upLoadFileBase64Sync(final String url, final HashMap<String, Object> params,
            final HashMap<String, File> files, final HashMap<String, String> headers, final
                                             BaseRequestCallBack callBack) {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            params.put(entry.getKey(), file2Base64StrBy(entry.getValue().getPath()));
        }
        postSync(url, params, headers, callBack);
    }

    /**
     * The executor thread itself is registered, not a Call. The download is saved on that same
     * thread, and the tag is removed only after saving ends.
     */
    public void downLoadFileSync(final String url, final HashMap<String, String> headers,
    final OnFileLoadCallBack downLoadCallBack, final BaseRequestCallBack callBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String tag = getTag();
                RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
                if (downLoadFinish(url, callBack)) {
                    RequestManagerUtil.getRequestManager().remove(tag);
                    return;
                }
                //构建请求
                try {
                    Request request = addHeaders(headers).tag(url).url(url).build();
                    //执行请求
                    Response response = getClient().newCall(request).execute();
                    // A non-2xx status closes the response unread and answers with the
                    // download-error message rather than with onFailure.
                    if (response.isSuccessful()) {
                        final ResponseBody body = response.body();
                        saveFile(body, url, downLoadCallBack, callBack);
                    } else {
                        response.close();
                        successCallBack(ModuleCommonApplication.getInstance().getAppContext().getString(R.string.file_download_error), callBack);
                    }
                } catch (IOException e) {
                    failCallBack(e, callBack);
                }
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }


    public void cancel(String tag) {
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
        for (Call call : getClient().dispatcher().queuedCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
    }


    //构建 String 请求类型
    private Request buildRequest(String url, HashMap<String, Object> params, HashMap<String, String> headers,
                                 HttpMethodType type) {
        Request request;
        if (type == HttpMethodType.GET) {
            // appendQueryParameter percent-encodes each key and value. String.valueOf turns a null
            // value into "null", and the tag and URL both include the query.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            String uri = builder.build().toString();
            //构建请求
            request = addHeaders(headers).tag(uri).url(uri).build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            FormBody formBody = builder.build();
            request = addHeaders(headers).tag(url).url(url).post(formBody).build();
        }
        return request;
    }


    /**
     * Blocking execute(); this must not run on the main thread. Only 2xx responses call
     * successCallBack; any other status (its response closed unread) and I/O errors call
     * failCallBack.
     */
    private void sendRequestSync(final Request request, final BaseRequestCallBack callBack) {
        // The tag is taken here, on whichever thread runs the task, and the running thread is
        // registered so the request can be tracked by that tag until it ends.
        String tag = getTag();
        RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
        try {
            Response response = getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                String result = body != null ? body.string() : "";
                successCallBack(result, callBack);
            } else {
                response.close();
                failCallBack(new IOException("HTTP " + response.code()), callBack);
            }
        } catch (IOException e) {
            failCallBack(e, callBack);
        }
        RequestManagerUtil.getRequestManager().remove(tag);
    }

    /**
     * Registers the call under the caller's stack tag before enqueuing, and removes it in both the
     * failure and the response branch.
     */
    private void sendRequest(Request request, final BaseRequestCallBack callBack) {
        final String tag = getTag();
        Call call = getClient().newCall(request);
        RequestManagerUtil.getRequestManager().add(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failCallBack(e, callBack);
                RequestManagerUtil.getRequestManager().remove(tag);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body of any status goes to onResponse; callers read the reply's code from it.
                ResponseBody body = response.body();
                try {
                    // string() reads the whole body into memory and closes it; a missing body is
                    // passed on as "".
                    String result = body != null ? body.string() : "";
                    successCallBack(result, callBack);
                } catch (IOException e) {
                    failCallBack(e, callBack);
                }
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }
}
