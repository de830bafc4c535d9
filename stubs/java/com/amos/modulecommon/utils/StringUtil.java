// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils;

public class StringUtil {
    /** The last path segment of a URL, without its query. */
    public static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getLocalCachePath(String url, String dir) {
        return dir + getFileName(url);
    }

    public static String makeColorText(String text, String color) {
        return "<font color='" + color + "'>" + text + "</font>";
    }
}
