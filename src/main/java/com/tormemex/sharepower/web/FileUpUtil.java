/*
 * Uploads one local file to the oss/upload endpoint. The file goes as a multipart form with the
 * same headers as other requests, through one shared OkHttpClient. The call is synchronous, and
 * the JSON reply is read through ResponseBean.
 */
package com.tormemex.sharepower.web;

import com.tormemex.sharepower.config.WebConfig;
import com.tormemex.sharepower.util.amos.http.ResponseBean;
import com.tormemex.sharepower.util.amos.request.RequestUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads an image to the server and returns its URL. Blocks, so it is called on a worker thread.
 */
public class FileUpUtil {
    private static final String UPLOAD_URL = WebConfig.SERVER_APP + "oss/upload";
    /**
     * Shared by every call: 30 seconds to connect, 60 seconds each to read and write.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public FileUpUtil() {
    }

    /** Sends the file as the multipart field "file"; the reply's data is its URL. "" on failure. */
    public String ossUpload(String localFilePath) {
        try {
            File file = new File(localFilePath);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .build();
            Request.Builder builder = new Request.Builder().url(UPLOAD_URL).post(body);
            for (Map.Entry<String, String> header : RequestUtil.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            // execute blocks until the reply arrives; a timeout or network error throws and is
            // caught below.
            Response response = CLIENT.newCall(builder.build()).execute();
            ResponseBody responseBody = response.body();
            ResponseBean bean = new ResponseBean();
            // The body is read once as a string; a missing body hands "" to init.
            bean.init(responseBody != null ? responseBody.string() : "");
            response.close();
            Object url = bean.getObject();
            // Both a success code and non-null data are needed; data that is not a String throws
            // ClassCastException, which the catch turns into "".
            return bean.isSuccess() && url != null ? (String) url : "";
        } catch (Exception e) {
            // Any exception, from a missing file to a network error or a bad cast, returns "" as
            // well.
            return "";
        }
    }
}
