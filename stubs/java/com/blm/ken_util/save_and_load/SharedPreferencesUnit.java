// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.save_and_load;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUnit {
    private static final String NAME = "ken_util";
    private final SharedPreferences prefs;

    private SharedPreferencesUnit(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUnit getInstance(Context context) {
        return new SharedPreferencesUnit(context);
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The saved value, or "" when nothing is saved under key. */
    public String loadString(String key) {
        return prefs.getString(key, "");
    }
}
