package com.tormemex.sharepower.util.amos.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormemex.sharepower.config.Constant;
import com.tormemex.sharepower.util.amos.configs.ConfigServer;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The reply envelope {"code":"0000","msg":"...","data":...}, read for both request stacks. A body
 * that is not such JSON reads as code "99999" with a readable message.
 */
public class ResponseBean {
    private static final Gson GSON = new Gson();
    private String code = ConfigServer.RESPONSE_STATUS_FAIL;
    private String msg = Constant.Error_00;
    private String data;

    public void init(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            code = jo.optString("code", ConfigServer.RESPONSE_STATUS_FAIL);
            msg = jo.optString("msg", "");
            // An object or array is kept as its JSON text, a string as the string itself.
            data = jo.isNull("data") ? null : jo.optString("data");
        } catch (Exception e) {
            code = ConfigServer.RESPONSE_STATUS_FAIL;
            msg = Constant.Error_00;
            data = null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** The data member as text, or null when the reply has none. */
    public Object getObject() {
        return data;
    }

    public boolean isSuccess() {
        return ConfigServer.RESPONSE_STATUS_SUCCESS.equals(code);
    }

    /** data as a bean of cls, or null when the reply has no data. */
    public <T> T getBean(Class<T> cls) {
        return TextUtils.isEmpty(data) ? null : GSON.fromJson(data, cls);
    }

    /** The array that is data, as a list; never null. */
    public <T> ArrayList<T> getList(Class<T> cls) {
        ArrayList<T> list = TextUtils.isEmpty(data) ? null
                : GSON.<ArrayList<T>>fromJson(data, TypeToken.getParameterized(ArrayList.class, cls).getType());
        return list == null ? new ArrayList<T>() : list;
    }
}
