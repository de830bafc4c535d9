// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.save_and_load;

import java.io.File;

public class FileUtil {
    /** The extension of the file's name with its dot (".jpeg"), or "" when it has none. */
    public static String getFileType(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
