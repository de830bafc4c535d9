// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.web.webutil;

/** One request parameter: a name and its value. */
public class RequestParm {
    private final String key;
    private final String value;

    public RequestParm(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
