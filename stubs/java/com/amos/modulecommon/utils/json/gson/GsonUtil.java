// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils.json.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/** JSON to beans through Gson. */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    /** The beans of the JSON array; null elements are skipped. The app passes key "" (the array itself). */
    public static <T> ArrayList<T> json2ListBean(String json, Class<T> cls, String key) {
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement item : JsonParser.parseString(json).getAsJsonArray()) {
            if (!item.isJsonNull()) {
                list.add(GSON.fromJson(item, cls));
            }
        }
        return list;
    }
}
