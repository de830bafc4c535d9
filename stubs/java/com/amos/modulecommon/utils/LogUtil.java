// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {
    private static final String TAG = "SharePower";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    /** Logs the text indented when it is a JSON object (the replies), as it is otherwise. */
    public static void json(String title, String json) {
        String text = json;
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            }
        } catch (JSONException ignored) {
        }
        Log.i(TAG, title + "\n" + text);
    }
}
