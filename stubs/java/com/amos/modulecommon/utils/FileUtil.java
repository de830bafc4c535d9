// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils;

import com.amos.modulecommon.configs.ConstantFile;

import java.io.File;

public class FileUtil {
    /** Creates the app's storage folders. */
    public static void createAllFile() {
        new File(ConstantFile.PATH_DOWNLOAD).mkdirs();
    }
}
