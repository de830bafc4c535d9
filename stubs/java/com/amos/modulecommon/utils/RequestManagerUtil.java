// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The requests in flight (OkHttp calls or worker threads), by the tag of the class that made them. */
public class RequestManagerUtil {
    private static final RequestManagerUtil INSTANCE = new RequestManagerUtil();
    private final Map<String, Object> requests = new ConcurrentHashMap<>();

    public static RequestManagerUtil getRequestManager() {
        return INSTANCE;
    }

    public void add(String tag, Object callOrThread) {
        requests.put(tag, callOrThread);
    }

    public void remove(String tag) {
        requests.remove(tag);
    }
}
