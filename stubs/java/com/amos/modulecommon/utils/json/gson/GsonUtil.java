// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils.json.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/** JSON to beans through Gson. */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    /** One bean of the JSON object; null for empty text. */
    public static <T> T json2Bean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** The beans of the JSON array, or of the array under key when key is not empty; null elements are skipped. */
    public static <T> ArrayList<T> json2ListBean(String json, Class<T> cls, String key) {
        ArrayList<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        JsonElement element = JsonParser.parseString(json);
        if (!TextUtils.isEmpty(key)) {
            element = element.isJsonObject() ? element.getAsJsonObject().get(key) : null;
        }
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (!item.isJsonNull()) {
                    list.add(GSON.fromJson(item, cls));
                }
            }
        }
        return list;
    }
}
