// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils.http;

import java.util.HashMap;

/** Collects request parameters into a map. */
public class ParamsBuild {
    private final HashMap<String, Object> params = new HashMap<>();

    public ParamsBuild setParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HashMap<String, Object> build() {
        return params;
    }
}
