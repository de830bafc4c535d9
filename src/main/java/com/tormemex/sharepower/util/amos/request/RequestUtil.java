/*
 * Gathers the app's HTTP calls behind one lazily created shared instance that forwards each
 * request to the BaseHttpUtil returned by HttpOkUtil.getInstance(). Callers first build a
 * parameter map with getParamsBuild, which stamps device and app fields, then call post, postJson,
 * get or the file methods. The overloads without a headers argument build getHeaders at call time,
 * so a token stored in AppStore later is picked up by the next request. postJson without a URL
 * takes its address from the map's method entry.
 */
package com.tormemex.sharepower.util.amos.request;

import android.os.Build;
import android.text.TextUtils;

import com.amos.modulecommon.interfaces.OnFileLoadCallBack;
import com.amos.modulecommon.utils.DateUtil;
import com.amos.modulecommon.utils.SystemUtil;
import com.amos.modulecommon.utils.http.ParamsBuild;
import com.amos.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.tormemex.sharepower.util.AppStore;

import java.io.File;
import java.util.HashMap;

public class RequestUtil {
    /**
     * httpUtil is assigned only inside getInstance, so an instance reaches a non-null httpUtil
     * only after getInstance has run once.
     */
    private static RequestUtil requestUtil;
    private static BaseHttpUtil httpUtil;
    private String type = TYPE_OK_HTTP;

    public static final String TYPE_RETROFIT = "1";
    public static final String TYPE_OK_HTTP = "2";
    public static final String TYPE_APACHE = "3";

    /**
     * Created on the first call; later calls return the same object and leave httpUtil as first
     * assigned.
     */
    public static RequestUtil getInstance() {
        if (requestUtil == null) {
            requestUtil = new RequestUtil();
            httpUtil = HttpOkUtil.getInstance();
        }
        return requestUtil;
    }

    public static ParamsBuild getParamsBuild() {
        return getParamsBuild(null);
    }

    /**
     * method is optional: null or empty leaves the method key out, and getHostUrl then returns the
     * bare base URL. timestamp is the current time as 14 digits, year through seconds.
     */
    public static ParamsBuild getParamsBuild(String method) {
        ParamsBuild paramsBuild = new ParamsBuild();
        paramsBuild.setParam("deviceNo", SystemUtil.getIMEI());
        paramsBuild.setParam("phoneModel", Build.MODEL);
        paramsBuild.setParam("versionNo", SystemUtil.getAppVersionCode() + "");
        paramsBuild.setParam("osVersion", Build.VERSION.RELEASE);
        paramsBuild.setParam("timestamp", DateUtil.getDate("yyyyMMddHHmmss"));
        paramsBuild.setParam("appType", "1");
        paramsBuild.setParam("sysType", "2");
        if (!TextUtils.isEmpty(method)) {
            paramsBuild.setParam("method", method);
        }
        return paramsBuild;
    }

    /**
     * Rebuilt on every call so the headers follow the current AppStore token.
     */
    public static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("platform", "Android");
        headers.put("model", Build.MODEL);
        headers.put("brand", Build.BRAND);
        headers.put("release", Build.VERSION.RELEASE);
        headers.put("sdk_int", "" + Build.VERSION.SDK_INT);
        headers.put("appVersion", SystemUtil.getAppVersionCode() + "");
        String accessToken = "";

        if (AppStore.tokenBean != null) {
            accessToken = AppStore.tokenBean.getAccess_token();
        }

        // With no token bean, or an empty access token, Authorization is left out rather than sent
        // as an empty Bearer value.
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", "Bearer " + accessToken);
        }

        return headers;
    }

    /**
     * 获取域名地址,且 注意 去除method
     */
    public static String getHostUrl(HashMap<String, Object> params) {

        // Example: a map holding method user/version/manage yields this base followed by
        // user/version/manage, and the entry is removed from the caller's own map so it is not
        // also sent as a body field. A map without method gives the base unchanged; a null map
        // throws at containsKey.
        String result = "https://www.app-host.example/api/";
        if (params.containsKey("method")) {
            String method = String.valueOf(params.get("method"));
            params.remove("method");
            result += method;
        }
        return result;
    }

    public void post(String url, HashMap<String, Object> params, BaseRequestCallBack requestCallBack) {
        post(url, params, getHeaders(), requestCallBack);
    }

    /**
     * getHostUrl runs before the map is handed on, and the same map object is passed, so the body
     * sent already lacks method.
     */
    public void postJson(HashMap<String, Object> params, BaseRequestCallBack requestCallBack) {
        postJson(getHostUrl(params), params, getHeaders(), requestCallBack);
    }

    public void postJson(String url, HashMap<String, Object> params, BaseRequestCallBack requestCallBack) {
        postJson(url, params, getHeaders(), requestCallBack);
    }

    public void get(String url, HashMap<String, Object> params, BaseRequestCallBack requestCallBack) {
        get(url, params, getHeaders(), requestCallBack);
    }

    public void upLoadFile(String url, HashMap<String, Object> parames, HashMap<String, File> fileParames,
                           OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack requestCallBack) {
        upLoadFile(url, parames, fileParames, getHeaders(), onFileLoadCallBack, requestCallBack);
    }

    public void upLoadFileBase64(String url, HashMap<String, Object> parames, HashMap<String, File> fileParames,
                                 BaseRequestCallBack requestCallBack) {
        upLoadFileBase64(url, parames, fileParames, getHeaders(), requestCallBack);
    }

    /**
     * Goes straight to httpUtil with fresh headers, the same effect as the four-argument overload.
     */
    public void downLoadFile(String url, OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack requestCallBack) {
        httpUtil.downLoadFile(url, getHeaders(), onFileLoadCallBack, requestCallBack);
    }


    /**
     * The header-taking overloads pass the caller's headers as given and add nothing from
     * getHeaders.
     */
    public void post(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack requestCallBack) {
        httpUtil.post(url, params, headers, requestCallBack);
    }

    public void postJson(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack requestCallBack) {
        httpUtil.postJson(url, params, headers, requestCallBack);
    }

    public void get(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack requestCallBack) {
        httpUtil.get(url, params, headers, requestCallBack);
    }

    public void upLoadFile(String url, HashMap<String, Object> parames, HashMap<String, File> fileParames,
                           HashMap<String, String> headers, OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack requestCallBack) {
        httpUtil.upLoadFile(url, parames, fileParames, headers, onFileLoadCallBack, requestCallBack);
    }

    public void upLoadFileBase64(String url, HashMap<String, Object> parames, HashMap<String, File> fileParames,
                                 HashMap<String, String> headers, BaseRequestCallBack requestCallBack) {
        httpUtil.upLoadFileBase64(url, parames, fileParames, headers, requestCallBack);
    }

    public void downLoadFile(String url, HashMap<String, String> headers, OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack requestCallBack) {
        httpUtil.downLoadFile(url, headers, onFileLoadCallBack, requestCallBack);
    }

}
