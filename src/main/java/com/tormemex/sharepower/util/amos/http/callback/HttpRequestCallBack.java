package com.tormemex.sharepower.util.amos.http.callback;

import android.content.Context;

import com.amos.modulecommon.ModuleCommonApplication;
import com.amos.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.tormemex.sharepower.R;
import com.tormemex.sharepower.config.Constant;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;
import com.tormemex.sharepower.util.amos.http.ResponseBean;

/**
 * Turns a reply into onSuccess(data, msg) or onFail(code, msg), on the main thread. data is the raw
 * JSON text of the reply's data, or a bean of clazz (null when absent), or with isList an
 * ArrayList of clazz (never null) taken from data itself. A file
 * download reports its finish or error text instead of JSON.
 */
public abstract class HttpRequestCallBack extends BaseRequestCallBack {
    private Class<?> clazz;
    private boolean isList;

    public HttpRequestCallBack() {
    }

    public HttpRequestCallBack(Class<?> clazz) {
        this.clazz = clazz;
    }

    public HttpRequestCallBack(Class<?> clazz, boolean isList) {
        this.clazz = clazz;
        this.isList = isList;
    }

    /** listKey: the callers pass "", the list being data itself. */
    public HttpRequestCallBack(Class<?> clazz, boolean isList, String listKey) {
        this(clazz, isList);
    }

    public abstract void onSuccess(Object data, String msg);

    public abstract void onFail(String code, String msg);

    @Override
    public void onResponse(String result) {
        Context context = ModuleCommonApplication.getInstance().getAppContext();
        if (result != null) {
            if (result.equals(context.getString(R.string.file_download_finish))) {
                onSuccess(result, result);
                return;
            }
            if (result.equals(context.getString(R.string.file_download_error))) {
                onFail(ConfigServer.RESPONSE_STATUS_FAIL, result);
                return;
            }
        }
        ResponseBean bean = new ResponseBean();
        bean.init(result);
        if (!bean.isSuccess()) {
            onFail(bean.getCode(), bean.getMsg());
            return;
        }
        Object data = bean.getObject();
        if (clazz != null) {
            try {
                data = isList ? bean.getList(clazz) : bean.getBean(clazz);
            } catch (RuntimeException e) {
                onFail(ConfigServer.RESPONSE_STATUS_FAIL, Constant.Error_01);
                return;
            }
        }
        onSuccess(data, bean.getMsg());
    }

    @Override
    public void onFailure(Throwable e) {
        onFail(ConfigServer.RESPONSE_STATUS_FAIL, Constant.WEB_NG);
    }
}
